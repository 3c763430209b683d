/*
 * Caches a friend-request row's avatar, name, accept button and friend label, and holds a
 * reference to its adapter.
 */
package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FriendRequestViewHolder {
	final FriendRequestAdapter owner;
	public ImageView avatar;
	public TextView nameView;
	public TextView acceptButton;
	public TextView friendLabel;

	FriendRequestViewHolder(FriendRequestAdapter adapter) {
		owner = adapter;
	}
}
