/*
 * Accept-button handler for a friend-request row. It sends the confirmation with the request's
 * user id, the adapter's requestId, the request id and the name, and passes a
 * FriendRequestCallback so a success updates this row.
 */
package com.evrovan.tmoversea.adapter;

import android.view.View;

import com.evrovan.tmoversea.bean.TMFriendBean;
import com.evrovan.tmoversea.dataManager.FriendApi;

class FriendRequestClickListener implements View.OnClickListener {
	final FriendRequestAdapter adapter;
	final TMFriendBean request;

	FriendRequestClickListener(final FriendRequestAdapter adapter,
			final TMFriendBean request) {
		this.adapter = adapter;
		this.request = request;
	}

	@Override
	public void onClick(View v) {
		FriendApi.confirmFriendRequest(adapter.context, request.user_id,
				adapter.requestId, request.request_id, 1, request.name,
				new FriendRequestCallback(this));
	}
}
