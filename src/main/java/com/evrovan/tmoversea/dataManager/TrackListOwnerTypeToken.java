/*
 * Gson type token for a List of TrackBean, holding the TrackListCallback that created it.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.TrackBean;

import java.util.List;

class TrackListOwnerTypeToken extends TypeToken<List<TrackBean>> {
  final TrackListCallback owner;

  TrackListOwnerTypeToken(TrackListCallback owner) {
    this.owner = owner;
  }
}
