/*
 * Handles local broadcasts for MyTabFragment. An applyBind notice posts a MyReceiverRefreshTask on
 * the fragment's handler, a permission change shows or hides the favorite row, and a FEEDBACK
 * action is matched but changes nothing.
 */
package com.evrovan.tmoversea.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;

public class MyTabReceiver extends BroadcastReceiver {
	final MyTabFragment fragment;

	public MyTabReceiver(final MyTabFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.evrovan.x1.tcp.action.NOTICE")) {
			RemoveOrApplyRequestBean bean = (RemoveOrApplyRequestBean) intent
					.getSerializableExtra("removeorapply");

			if (bean != null && "applyBind".equals(bean.getNotice_type())) {
				// The task is posted to the handler created in the fragment's onCreate, so it runs
				// on that thread's looper, and only for notices of type "applyBind".
				fragment.handler.post(new MyReceiverRefreshTask(this));
			}
		}
		if (action.equals("com.evrovan.x1.tcp.action.FEEDBACK")) {
		}

		if (action.equals("com.evrovan.x1.tcp.action.permission")) {
			// Reads the fragment's static preferences directly. Only the favorite row follows the
			// flag here, while the FAQ row is updated only in onResume.
			if (MyTabFragment.preferences.parseAnyFlag(MyTabFragment.preferences.getPermission()).equals("1")) {
				fragment.favoriteLayout.setVisibility(View.VISIBLE);
			} else {
				fragment.favoriteLayout.setVisibility(View.GONE);
			}
		}
	}
}
