/*
 * Result handler for accepting a friend request. On success it marks the clicked request as a
 * friend and redraws the adapter, so the row shows the label instead of the button. Failure
 * changes nothing.
 */
package com.evrovan.tmoversea.adapter;

import com.evrovan.tmoversea.dataManager.ResultCallback;

class FriendRequestCallback implements ResultCallback {

	final FriendRequestClickListener owner;

	FriendRequestCallback(final FriendRequestClickListener listener) {
		owner = listener;
	}

	@Override
	public void onSuccess(Object... objs) {
		owner.request.is_friend = 1;
		owner.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Object... objs) {
	}

}
