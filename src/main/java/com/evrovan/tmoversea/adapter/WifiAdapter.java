package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.WifiInfoBean;

import java.util.List;

/**
 * The networks the watch found: each with its name and what it is to the watch (connecting,
 * connected, kept, locked or open), a spinner while it connects.
 */
public class WifiAdapter extends ListBaseAdapter<WifiInfoBean> {

	public WifiAdapter(Context context, List<WifiInfoBean> wifiList) {
		super(context, wifiList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_watch_wifi, parent, false);
		}
		WifiInfoBean wifi = items.get(position);
		((TextView) convertView.findViewById(R.id.wifi_ssid)).setText(wifi.getSsid());
		int state;
		if (wifi.isLoading()) {
			state = R.string.wifi_connecting;
		} else if (wifi.isRight()) {
			state = R.string.wifi_connected;
		} else if (wifi.getIsAvaliable() == 1) {
			state = R.string.wifi_saved;
		} else if (wifi.passwdNeeded()) {
			state = R.string.wifi_locked;
		} else {
			state = R.string.wifi_open;
		}
		((TextView) convertView.findViewById(R.id.wifi_state)).setText(state);
		convertView.findViewById(R.id.wifi_loading).setVisibility(wifi.isLoading() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
