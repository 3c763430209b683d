/*
 * Static helpers that start MiPush registration and store the device token in the private
 * SharedPreferences file com.xiaomi.push.sp under key device_token. Each method opens the file
 * itself, so the class holds no state. Saving and clearing use commit(), which writes
 * synchronously.
 */
package com.xiaomi.pushlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushHelper {
	
	public static void register(Context context) {
		// The registration outcome does not come back from this call; it arrives later through a
		// PushMessageReceiver callback such as onReceiveRegisterResult.
		Log.i("com.xiaomi.pushlibrary.MiPushHelper", "小米push初始化");
		// 注册push服务
		MiPushClient.registerPush(context, "YOUR_APP_ID", "YOUR_APP_KEY");
	}
	
	public static boolean hasDeviceToken(Context context) {
		String deviceToken = getDeviceToken(context);
		// A missing key reads as the empty default string, so this is false until a token has been
		// saved.
		return StringUtils.isNotEmpty(deviceToken);
	}
	
	private static String getDeviceToken(Context context) {
		String PUSH_SHARED_PREF_NAME = "com.xiaomi.push.sp";
		String KEY_APP_TOKEN = "device_token";
		SharedPreferences sp = context.getSharedPreferences(PUSH_SHARED_PREF_NAME, Context.MODE_PRIVATE);
		return sp.getString(KEY_APP_TOKEN, "");
	}
	
	public static void saveDeviceToken(Context context, String deviceToken) {
		String PUSH_SHARED_PREF_NAME = "com.xiaomi.push.sp";
		String KEY_APP_TOKEN = "device_token";
		SharedPreferences sp = context.getSharedPreferences(PUSH_SHARED_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY_APP_TOKEN, deviceToken);
		editor.commit();
	}
	
	public static void clearDeviceToken(Context context) {
		String PUSH_SHARED_PREF_NAME = "com.xiaomi.push.sp";
		String KEY_APP_TOKEN = "device_token";
		SharedPreferences sp = context.getSharedPreferences(PUSH_SHARED_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// In SharedPreferences, putting null acts as removing the key, so later reads get the
		// empty default.
		editor.putString(KEY_APP_TOKEN, null);
		editor.commit();
	}
}
