package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.FunctionItem;

import java.util.List;

/**
 * The watch page's function grid: each function with its icon (lit while its state is 1), its
 * name, its red dot and a spinner while it loads.
 */
public class FriendListAdapter2 extends ListBaseAdapter<FunctionItem> {

	public FriendListAdapter2(Context context, List<FunctionItem> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_more_function, parent, false);
		}
		FunctionItem item = items.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.function_icon);
		icon.setActivated(item.getState() == 1);
		((TextView) convertView.findViewById(R.id.function_name)).setText(item.nameRes);
		convertView.findViewById(R.id.function_red_dot)
				.setVisibility(item.isShowRedDot() ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.function_loading)
				.setVisibility(item.isLoading() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
