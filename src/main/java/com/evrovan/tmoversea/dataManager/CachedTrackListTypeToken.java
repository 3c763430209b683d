/*
 * Gson type token for a List of TrackBean, used by MediaTracksCallback.onFailure to parse cached
 * tracks after a failed request.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.TrackBean;

import java.util.List;

class CachedTrackListTypeToken extends TypeToken<List<TrackBean>> {
  final MediaTracksCallback owner;

  CachedTrackListTypeToken(MediaTracksCallback owner) {
    this.owner = owner;
  }
}
