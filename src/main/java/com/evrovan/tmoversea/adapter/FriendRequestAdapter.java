/*
 * List adapter for incoming friend requests. Each row shows an avatar and a name, plus either an
 * accept button or an "already friends" label, depending on is_friend. An accept click goes
 * through FriendRequestClickListener and FriendRequestCallback, which flip is_friend to 1 and
 * redraw, so the row switches to the label.
 */
package com.evrovan.tmoversea.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.TMFriendBean;
import com.evrovan.tmoversea.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TMFriendBean> requests = new ArrayList<TMFriendBean>();
	Context context;
	/**
	 * Passed unchanged into every confirmation call made from this adapter's rows.
	 */
	String requestId;

	public FriendRequestAdapter(Context context, String requestId,
			List<TMFriendBean> requests) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.requestId = requestId;
		this.requests = requests;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return ((requests != null) && (requests.size() > 0)) ? requests.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return requests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list reference and redraws every visible row.
	 */
	public void setRequests(final List<TMFriendBean> requests) {
		this.requests = requests;
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TMFriendBean request = requests.get(position);
		FriendRequestViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_friend_request,
					null);
			holder = new FriendRequestViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.title);
			holder.acceptButton = (TextView) convertView
					.findViewById(R.id.btn_accept);
			holder.friendLabel = (TextView) convertView
					.findViewById(R.id.already_friends);
			convertView.setTag(holder);
		} else {
			holder = (FriendRequestViewHolder) convertView.getTag();
		}

		ImageUtils.loadAvatar(request.photo, holder.avatar,
                2);
		holder.nameView.setText(request.name);
		// is_friend 1 shows the label; any other value shows the accept button. Both views'
		// visibility is set each time, because rows are recycled.
		if (request.is_friend == 1) {
			holder.friendLabel.setVisibility(View.VISIBLE);
			holder.acceptButton.setVisibility(View.GONE);
		} else {
			holder.friendLabel.setVisibility(View.GONE);
			holder.acceptButton.setVisibility(View.VISIBLE);
			// Rebound on each bind, so a recycled button confirms the request it now shows.
			holder.acceptButton
					.setOnClickListener(new FriendRequestClickListener(this,
							request));
		}
		return convertView;
	}
}
