/*
 * Gson type token for List<TrackBean>; TrackListCallback.onSuccess uses it to parse the tracks
 * field of a live response.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.TrackBean;

import java.util.List;

class TrackListTypeToken extends TypeToken<List<TrackBean>> {
    final TrackListCallback owner;

    TrackListTypeToken(TrackListCallback owner) {
        this.owner = owner;
    }
}
