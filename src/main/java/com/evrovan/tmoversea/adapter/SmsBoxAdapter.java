package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.SMSBoxBean;
import com.evrovan.tmoversea.utils.DateUtils;

import java.util.List;

/**
 * The watch's SMS inbox: each message with its sender and text, under its time where the inbox
 * shows one; a tips row says that the watch no longer uploads its SMS.
 */
public class SmsBoxAdapter extends ListBaseAdapter<SMSBoxBean> {

	public SmsBoxAdapter(Context context, List<SMSBoxBean> smsList) {
		super(context, smsList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sms_box, parent, false);
		}
		SMSBoxBean sms = items.get(position);
		TextView timeView = (TextView) convertView.findViewById(R.id.sms_time);
		timeView.setVisibility(sms.showTimeStamp ? View.VISIBLE : View.GONE);
		timeView.setText(DateUtils.formatSmartTime(sms.stamp));
		TextView phoneView = (TextView) convertView.findViewById(R.id.sms_phone);
		phoneView.setVisibility(sms.isTipsMessage ? View.GONE : View.VISIBLE);
		phoneView.setText(sms.phone);
		TextView contentView = (TextView) convertView.findViewById(R.id.sms_content);
		if (sms.isTipsMessage) {
			contentView.setText(R.string.sms_box_upload_off);
		} else {
			contentView.setText(sms.content);
		}
		return convertView;
	}
}
