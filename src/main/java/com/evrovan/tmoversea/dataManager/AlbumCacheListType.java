/*
 * Gson type token for a list of AlbumBean; AlbumListCallback.loadFromCache calls its getType() to
 * parse the cached albums.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.AlbumBean;

import java.util.List;

class AlbumCacheListType extends TypeToken<List<AlbumBean>> {
    final AlbumListCallback owner;

    AlbumCacheListType(AlbumListCallback owner) {
        this.owner = owner;
    }
}
