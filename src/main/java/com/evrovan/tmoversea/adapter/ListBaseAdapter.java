package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list it shares with its screen: the screen changes the list and redraws.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
	protected final LayoutInflater inflater;
	protected final List<T> items;

	protected ListBaseAdapter(Context context, List<T> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
