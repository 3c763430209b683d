package com.evrovan.tmoversea.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.push.PushHelper;

/**
 * Keeps the push token the server accepted for each channel, and sends them again after a login so
 * the server ties them to the signed-in user.
 */
public class PushTokenManager {

	private static final PushTokenManager instance = new PushTokenManager();

	public static PushTokenManager getInstance() {
		return instance;
	}

	private SharedPreferences getStore() {
		return AppContextLike.getContext().getSharedPreferences("push_token_manager", Context.MODE_PRIVATE);
	}

	public void saveToken(DeviceType deviceType, String deviceToken) {
		getStore().edit().putString(deviceType.name(), deviceToken).commit();
	}

	public void syncToken() {
		for (DeviceType deviceType : DeviceType.values()) {
			String deviceToken = getStore().getString(deviceType.name(), "");
			if (deviceToken.length() > 0) {
				PushHelper.getInstance().sendClientIdToServer(AppContextLike.getContext(), deviceToken, deviceType);
			}
		}
	}
}
