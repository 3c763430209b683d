package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.List;

/**
 * The albums the server lists (no tag asked) fill the story tab's grid.
 */
class TopicsCallback implements ResultCallback {
    final StoryTabFragment fragment;

    TopicsCallback(StoryTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object... results) {
        fragment.setAlbums((List<AlbumBean>) results[0]);
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
