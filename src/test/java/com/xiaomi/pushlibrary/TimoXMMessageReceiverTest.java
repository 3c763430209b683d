package com.xiaomi.pushlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimoXMMessageReceiverTest {

    @Test
    public void aSuccessfulRegistrationBroadcastsTheTokenToTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        TimoXMMessageReceiver receiver = new TimoXMMessageReceiver();

        // a failed registration and another command send nothing
        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("register", Arrays.asList("token-failed"), 70000001L));
        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("set-alias", Arrays.asList("alias"), 0L));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("register", Arrays.asList("token-1", "extra"), 0L));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent intent = sent.get(0);
        assertEquals(app.getPackageName(), intent.getPackage());
        assertEquals("example.app.push.device_token", intent.getAction());
        assertEquals("xiaomi", intent.getStringExtra("from"));
        assertEquals("token-1", intent.getStringExtra("device_token"));
    }

    @Test
    public void aClickSendsItsContentAndAnEmptyOneSendsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        TimoXMMessageReceiver receiver = new TimoXMMessageReceiver();

        receiver.onNotificationMessageClicked(app, new MiPushMessage(""));
        receiver.onNotificationMessageClicked(app, new MiPushMessage(null));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        receiver.onNotificationMessageClicked(app, new MiPushMessage("{\"page\":\"chat\"}"));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        assertEquals("example.app.push.message", sent.get(0).getAction());
        assertEquals("{\"page\":\"chat\"}", sent.get(0).getStringExtra("message"));
    }
}
