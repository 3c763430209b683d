package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.FriendListAdapter;
import com.evrovan.tmoversea.bean.TMFriendBean;
import com.evrovan.tmoversea.dataManager.FriendApi;
import com.evrovan.tmoversea.utils.AppPreferences;

import java.util.ArrayList;

/**
 * The watch's friends ("user_id"), as the server lists them (FRIEND_LIST), under a row that opens
 * the friend requests with their number and one that invites a friend by phone; a friend's row
 * opens that friend's page.
 */
public class FriendListFragment extends BasePageFragment implements AdapterView.OnItemClickListener {
    String userId;
    FriendListAdapter adapter;
    TextView requestsRow;
    View emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_list, container, false);
        userId = getArguments() == null ? null : getArguments().getString("user_id");
        requestsRow = (TextView) view.findViewById(R.id.friend_requests_row);
        requestsRow.setOnClickListener(this);
        view.findViewById(R.id.friend_invite_row).setOnClickListener(this);
        emptyText = view.findViewById(R.id.friend_empty_text);
        adapter = new FriendListAdapter(getActivity(), new ArrayList<TMFriendBean>());
        ListView list = (ListView) view.findViewById(R.id.friend_list_view);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.page_friend_list));
    }

    @Override
    public void onResume() {
        super.onResume();
        FriendApi.fetchFriends(userId, new FriendsLoadCallback(this));
    }

    /** The requests row with the number of requests the server says are pending. */
    final void showRequests() {
        int pending = AppPreferences.getInstance().getInt2(userId + "_httpFrom");
        requestsRow.setText(getString(R.string.friend_requests_count, pending));
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        if (v.getId() == R.id.friend_requests_row) {
            FragmentPage.friendApply.start(activity, bundle);
        } else if (v.getId() == R.id.friend_invite_row) {
            FragmentPage.friendSearch.start(activity, bundle);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putLong("friend_id", ((TMFriendBean) adapter.getItem(position)).user_id);
        FragmentPage.friendInfo.start(activity, bundle);
    }
}
