/*
 * Gson type token for List<AlbumBean>; AlbumListCallback.onSuccess uses it to parse data.albums
 * from a live response.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.AlbumBean;

import java.util.List;

class AlbumListTypeToken extends TypeToken<List<AlbumBean>> {
    final AlbumListCallback owner;

    AlbumListTypeToken(AlbumListCallback owner) {
        this.owner = owner;
    }
}
