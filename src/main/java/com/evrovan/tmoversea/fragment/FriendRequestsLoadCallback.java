package com.evrovan.tmoversea.fragment;

import android.view.View;

import com.evrovan.tmoversea.bean.TMFriendBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests came: the page lists them (none shows the empty text).
 */
class FriendRequestsLoadCallback implements ResultCallback {
    final FriendApplyFragment fragment;

    FriendRequestsLoadCallback(FriendApplyFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object... results) {
        if (!fragment.isAdded()) {
            return;
        }
        List<TMFriendBean> requests = (List<TMFriendBean>) results[0];
        if (requests == null) {
            requests = new ArrayList<>();
        }
        fragment.adapter.setRequests(requests);
        fragment.emptyText.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
