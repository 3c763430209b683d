/*
 * Gson type token for a List of TrackBean, used by MediaTracksCallback.onCacheFallback to parse
 * the cached track list.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.TrackBean;

import java.util.List;

class CachedTrackListRetryTypeToken extends TypeToken<List<TrackBean>> {
  final MediaTracksCallback owner;

  CachedTrackListRetryTypeToken(MediaTracksCallback owner) {
    this.owner = owner;
  }
}
