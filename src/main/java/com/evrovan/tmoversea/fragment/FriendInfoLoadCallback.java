package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.TMFriendBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's friends (or its friend requests) came: the friend page shows the one it is about.
 */
class FriendInfoLoadCallback implements ResultCallback {
    final FriendFragment fragment;

    FriendInfoLoadCallback(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... results) {
        if (fragment.isAdded()) {
            List<TMFriendBean> listed = (List<TMFriendBean>) results[0];
            fragment.show(listed == null ? new ArrayList<TMFriendBean>() : listed);
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
