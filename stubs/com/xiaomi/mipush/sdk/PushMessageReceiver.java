// Stand-in for the phone maker's push SDK receiver (a push service that can't be had here): the
// base class the app's push receiver extends. A command result the push client sends (the
// registration's) reaches onReceiveRegisterResult and onCommandResult; no push server is
// reachable, so no message ever arrives and the other hooks stay empty until a subclass overrides
// them.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RECEIVE_MESSAGE.equals(intent.getAction()) && intent.hasExtra("command")) {
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra("command"),
                    Collections.singletonList(intent.getStringExtra("argument")), intent.getLongExtra("result", -1));
            onCommandResult(context, message);
            onReceiveRegisterResult(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
