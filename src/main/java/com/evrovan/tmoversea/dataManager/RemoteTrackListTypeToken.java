/*
 * Gson type token for a List of TrackBean, used by MediaTracksCallback.onResponse to parse tracks
 * from a fresh network reply.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.TrackBean;

import java.util.List;

/**
 * @desc: remote tracks
 */
class RemoteTrackListTypeToken extends TypeToken<List<TrackBean>> {
  final MediaTracksCallback owner;

  RemoteTrackListTypeToken(MediaTracksCallback owner) {
    this.owner = owner;
  }
}
