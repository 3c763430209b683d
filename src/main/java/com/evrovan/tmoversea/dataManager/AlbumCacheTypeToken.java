/*
 * Gson type token for List<AlbumBean>; AlbumListCallback.onFailure uses it to parse the cached
 * album list after a network failure.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.AlbumBean;

import java.util.List;

class AlbumCacheTypeToken extends TypeToken<List<AlbumBean>> {
    final AlbumListCallback owner;

    AlbumCacheTypeToken(AlbumListCallback owner) {
        this.owner = owner;
    }
}
