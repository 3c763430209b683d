/*
 * List adapter for a friend list. Each row shows an avatar, a name with a gender icon, and the
 * formatted add time followed by the localized "added" text. Holders are cached in row tags, and
 * setFriends swaps the list and redraws.
 */
package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.TMFriendBean;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This initial list is replaced by the constructor's argument, which may be null.
	 */
	private List<TMFriendBean> friends = new ArrayList<TMFriendBean>();
	private Context context;

	public FriendListAdapter(Context context, List<TMFriendBean> friends) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.friends = friends;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so an empty adapter is safe before data arrives.
		return ((friends != null) && (friends.size() > 0)) ? friends.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list reference and redraws every visible row.
	 */
	public void setFriends(final List<TMFriendBean> friends) {
		this.friends = friends;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TMFriendBean friend = friends.get(position);
		FriendViewHolder holder;
		if (convertView == null) {
			// With a null root, the layout_* attributes of the row's root element are ignored.
			convertView = inflater.inflate(R.layout.list_item_friend, null);
			holder = new FriendViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.title);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}

		ImageUtils.loadAvatar(friend.photo, holder.avatar,
                2);

		holder.nameView.setText(friend.name);
		holder.timeView.setText(DateUtils.formatDateDash(friend.add_time) + AppContextLike.getContext().getString(R.string.added));
		Drawable drawable =null;
		// Gender "0" gets the boy icon and any other value the other icon. gender must not be
		// null, since equals is called on it.
		if(friend.gender.equals("0")){
			 drawable = context.getResources().getDrawable(R.drawable.icon_boy);
		}else{
			 drawable = context.getResources().getDrawable(R.drawable.icon_grid);
		}
		   
		// setCompoundDrawables uses the drawable's bounds, so they must be set for the icon to
		// appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.nameView.setCompoundDrawables(null, null, drawable, null);
		return convertView;
	}
}
