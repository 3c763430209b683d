package com.evrovan.tmoversea.fragment;

import android.view.View;

import com.evrovan.tmoversea.bean.TMFriendBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's friends came: the list shows them (none shows the empty text) with the pending
 * requests' number.
 */
class FriendsLoadCallback implements ResultCallback {
    final FriendListFragment fragment;

    FriendsLoadCallback(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... results) {
        if (!fragment.isAdded()) {
            return;
        }
        List<TMFriendBean> friends = (List<TMFriendBean>) results[0];
        fragment.adapter.setFriends(friends == null ? new ArrayList<TMFriendBean>() : friends);
        fragment.emptyText.setVisibility(fragment.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        fragment.showRequests();
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
