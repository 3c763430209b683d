/*
 * Listens for local timoconfig broadcasts on behalf of InterceptCallFragment. When the carried
 * config belongs to the fragment's user, it copies contact_filter_closed into the fragment's
 * switch state, hides the loading row and redraws the icon and list.
 */
package com.evrovan.tmoversea.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.bean.TimoConfigInfoBean;
import com.evrovan.tmoversea.utils.AppUtils;

public class InterceptCallReceiver extends BroadcastReceiver {
	final InterceptCallFragment fragment;

	public InterceptCallReceiver(final InterceptCallFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();

		if (action.equals("com.evrovan.x1.tcp.action.timoconfig")) {
			TimoConfigInfoBean bean = (TimoConfigInfoBean) intent.getSerializableExtra("TimoConfigInfoBean");
			// A blank userId skips the update. Otherwise the id string is parsed as a long and
			// compared to the bean's baby id, so "1024" matches baby id 1024 and any other id is
			// ignored.
			if (!AppUtils.isBlank(fragment.userId) && bean.getBaby_id() == Long.parseLong(fragment.userId)) {
				fragment.switchStatus = bean.setting.contact_filter_closed;
				fragment.updateSwitchIcon();
				fragment.layoutFilter.setVisibility(View.GONE);
				fragment.updateViews();
			}
		}

	}
}
