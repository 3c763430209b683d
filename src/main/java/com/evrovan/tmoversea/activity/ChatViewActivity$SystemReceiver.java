/*
 * Handles the system broadcasts that registerReceivers subscribes to. A headset plug or unplug
 * event switches audio between earpiece and speaker and updates headsetPlugged, which
 * onSensorChanged reads. A connectivity change with no usable network appends the same
 * disconnected suffix to the title that the TCP disconnect broadcast uses.
 */
package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;

public class ChatViewActivity$SystemReceiver extends BroadcastReceiver {
	final ChatViewActivity activity;

	public ChatViewActivity$SystemReceiver(ChatViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// headset plugged in or out
		if (intent.hasExtra("state")) {
			// A state of 0 means unplugged: audio goes to the earpiece in handset mode and to the
			// speaker otherwise. A state of 1 always routes to the earpiece. Any other value
			// changes nothing.
			if (intent.getIntExtra("state", 0) == 0) {
				this.activity.headsetPlugged = false;
				if (AppUtils.isHandSet())
					this.activity.switchToEarpiece();
				else
					this.activity.switchToSpeaker();
			} else if (intent.getIntExtra("state", 0) == 1) {
				// While this is true, onSensorChanged returns at once, so the proximity sensor
				// cannot move audio away from the headset.
				this.activity.headsetPlugged = true;
				this.activity.switchToEarpiece();
			}
		}

		// Do something when network changes
		if (intent.getAction().equals(
				"android.net.conn.CONNECTIVITY_CHANGE")) {
			ConnectivityManager conn = (ConnectivityManager) this.activity.getSystemService("connectivity");
			NetworkInfo networkInfo = conn.getActiveNetworkInfo();
			// When the network is available, the type is only logged; the plain title comes back
			// only through a later "connected" broadcast handled by MyReceiver.
			if ((networkInfo != null) && (networkInfo.isAvailable())) {
				int type = networkInfo.getType();
				String typeName = networkInfo.getTypeName();
				Logger2.info(ChatViewActivity.TAG,
						"当前网络type====" + type +
								"当前网络名称：" + typeName);
			} else {
				this.activity.setChatTitle(this.activity.chatTitle + this.activity.getString(2131166647));
			}
		}
	}
}
