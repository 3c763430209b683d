package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.TMFriendBean;
import com.evrovan.tmoversea.dataManager.FriendApi;
import com.evrovan.tmoversea.dialog.DialogCallback;
import com.evrovan.tmoversea.dialog.DialogUtils;

import java.util.List;

/**
 * A friend of the watch ("user_id"), by "friend_id", as the server lists the watch's friends: the
 * name, phone and since when and how they are friends, to rename or delete. Opened on a friend
 * request ("source" apply, with its "request_id", as a push opens it) it shows the request instead,
 * to accept or refuse. A change made closes the page.
 */
public class FriendFragment extends BasePageFragment implements DialogCallback {
    String userId;
    long friendId;
    long requestId;
    boolean isRequest;
    TMFriendBean friend;
    TextView nameText;
    TextView detailText;
    View friendActions;
    View requestActions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_info, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        userId = args.getString("user_id");
        friendId = args.getLong("friend_id");
        requestId = args.getLong("request_id");
        isRequest = FriendSource.apply.toString().equals(args.getString("source"));
        nameText = (TextView) view.findViewById(R.id.friend_name_text);
        detailText = (TextView) view.findViewById(R.id.friend_detail_text);
        friendActions = view.findViewById(R.id.friend_actions);
        requestActions = view.findViewById(R.id.friend_request_actions);
        for (int id : new int[] {R.id.friend_rename, R.id.friend_delete, R.id.friend_accept, R.id.friend_refuse}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.page_friend_info));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRequest) {
            FriendApi.fetchFriendRequests(userId, new FriendInfoLoadCallback(this));
        } else {
            FriendApi.fetchFriends(userId, new FriendInfoLoadCallback(this));
        }
    }

    /** The friend (or the request) among those the server listed; none shows nothing to act on. */
    final void show(List<TMFriendBean> listed) {
        friend = null;
        for (TMFriendBean each : listed) {
            if (isRequest ? each.request_id == requestId : each.user_id == friendId) {
                friend = each;
            }
        }
        friendActions.setVisibility(friend != null && !isRequest ? View.VISIBLE : View.GONE);
        requestActions.setVisibility(friend != null && isRequest && !friend.isFriend() ? View.VISIBLE : View.GONE);
        if (friend != null) {
            friendId = friend.user_id;
            nameText.setText(friend.name);
            detailText.setText(isRequest ? friend.phone
                    : getString(R.string.friend_since, friend.phone, friend.addTime(), friend.addType().name));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_rename:
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userId);
                bundle.putLong("friend_id", friendId);
                bundle.putString("name", friend.name);
                FragmentPage.friendNameEdit.start(activity, bundle);
                break;
            case R.id.friend_delete:
                DialogUtils.showTwoButtonDialog(activity, null, getString(R.string.friend_delete_confirm, friend.name), this);
                break;
            case R.id.friend_accept:
            case R.id.friend_refuse:
                // as the requests page answers: the requester as baby_id, the watch as friend_id
                FriendApi.confirmFriendRequest(activity, friendId, userId, requestId,
                        v.getId() == R.id.friend_accept ? 1 : 0, friend.name, new FriendChangeCallback(this, 0));
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirm() {
        FriendApi.deleteBabyFriend(userId, friendId, new FriendChangeCallback(this, 0));
    }

    @Override
    public void onCancel() {
    }
}
