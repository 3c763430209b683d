package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.FriendRequestAdapter;
import com.evrovan.tmoversea.bean.TMFriendBean;
import com.evrovan.tmoversea.dataManager.FriendApi;

import java.util.ArrayList;

/**
 * The friend requests to the watch ("user_id"), as the server lists them (FRIEND_REQUESTS); a
 * request is accepted from its row.
 */
public class FriendApplyFragment extends BasePageFragment {
    String userId;
    FriendRequestAdapter adapter;
    View emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_apply, container, false);
        userId = getArguments() == null ? null : getArguments().getString("user_id");
        emptyText = view.findViewById(R.id.friend_request_empty);
        adapter = new FriendRequestAdapter(getActivity(), userId, new ArrayList<TMFriendBean>());
        ((ListView) view.findViewById(R.id.friend_request_list)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.page_friend_apply));
        FriendApi.fetchFriendRequests(userId, new FriendRequestsLoadCallback(this));
    }
}
