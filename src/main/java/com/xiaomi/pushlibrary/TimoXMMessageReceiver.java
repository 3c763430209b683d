/*
 * Receives MiPush callbacks and forwards two of them to another app as broadcasts. Every callback
 * logs the incoming message. A clicked notification with non-empty content is passed on as action
 * example.app.push.message. A successful register command sends the token from its first argument
 * as action example.app.push.device_token. Both broadcasts are limited to one fixed package and
 * carry the extra from set to xiaomi.
 */
package com.xiaomi.pushlibrary;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class TimoXMMessageReceiver extends PushMessageReceiver {

	private static final String LOG_TAG = "com.xiaomi.pushlibrary.TimoXMMessageReceiver";
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		// Pass-through messages are only logged and never forwarded.
		Log.i(LOG_TAG, "onReceivePassThroughMessage|" + message);
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		Log.i(LOG_TAG, "onNotificationMessageClicked|" + message);
		String content = message.getContent();
		// Content that StringUtils.isNotEmpty rejects is dropped, so no broadcast goes out for it.
		if (StringUtils.isNotEmpty(content))
		{
			sendMessageBroadcast(context, content);
		}

	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		// Arrived notifications are only logged.
		Log.i(LOG_TAG, "onNotificationMessageArrived|" + message);
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {

		// Command results are only logged here; only the register result is forwarded.
		Log.i(LOG_TAG, "onCommandResult|" + message);
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		Log.i(LOG_TAG, "onReceiveRegisterResult|" + message);
		String token = null;
		List<String> commandArguments = message.getCommandArguments();
		String command = message.getCommand();
		// token stays null when the argument list is null or empty, and it is still broadcast as
		// null if the register result code is 0.
		if (commandArguments != null && commandArguments.size() > 0) {
			token = commandArguments.get(0);
		}

		// 注册成功后把 token 广播给主应用
		if ("register".equals(command)) {
			// Only result code 0 is forwarded; any other code, or a different or null command, is
			// only logged.
			long resultCode = message.getResultCode();
			if (resultCode == 0) {
				Log.i(LOG_TAG, "onReceiveRegisterResult|" + "sendBroadcastDeviceToken|" + token);
				sendDeviceTokenBroadcast(context, token);
			}
		}
	}

	private void sendDeviceTokenBroadcast(Context context, String device_token) {
		Intent jPushIntent = new Intent();
        // setPackage turns this into a package-targeted broadcast, so only that one app can
        // receive it.
        jPushIntent.setPackage("com.evrovan.tmoversea");
		jPushIntent.setAction("example.app.push.device_token");
		// The from extra marks the channel as xiaomi, and device_token carries the token, which
		// may be null.
		jPushIntent.putExtra("from", "xiaomi");
		jPushIntent.putExtra("device_token", device_token);
		context.sendBroadcast(jPushIntent);
	}
	
	private void sendMessageBroadcast(Context context, String msg) {
		Intent jPushIntent = new Intent();
			// This uses the same fixed package and from extra as the token broadcast, so one
			// receiver can handle both actions.
			jPushIntent.setPackage("com.evrovan.tmoversea");
			jPushIntent.setAction("example.app.push.message");
			jPushIntent.putExtra("from", "xiaomi");
			jPushIntent.putExtra("message", msg);
			context.sendBroadcast(jPushIntent);
	}
}
