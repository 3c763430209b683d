package com.evrovan.tmoversea.location;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.DialogActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.activity.LocationActivity;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.watchpage.WatchPageSupport;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 38: after a login from the launcher, an SOS from the watch (TCP 31, notice "sos") opens the
 * alert dialog naming the child; its locate button opens the location map on the child. The SOS message switch of the watch's
 * control page is saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SosAlertTest {
    private HealthSupport app;
    private TcpServerStandIn tcp;
    private TCPService service;

    @Before
    public void setUp() throws Exception {
        app = new HealthSupport();
        tcp = new TcpServerStandIn(app.backend);
        tcp.start();
        tcp.pointAppHere();
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            TcpConnectionStarter.stop(service);
        }
        tcp.stop();
        app.stop();
    }

    @Test
    public void anSosOpensTheAlertAndItsLocateButtonTheChildsMap() throws Exception {
        // from the launcher: the login, the home; the app's push service connects
        app.account.info.put("profile_completed", 1);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit().clear().commit();
        Robolectric.buildActivity(HomeActivity.class, HealthSupport.loginFromTheLauncher(app.backend, app.account.mobile)).setup();
        service = Robolectric.buildService(TCPService.class).create().get();
        await(() -> tcp.loggedInCount() == 1);

        tcp.send(31, new JSONObject().put("id", "sos-1").put("from_user_id", app.watch.userId)
                .put("chattype", 10).put("notice_type", "sos").put("offline", 0)
                .put("ext", new JSONObject().put("locate", new JSONObject().put("latitude", 39.99)
                        .put("longitude", 116.32)).toString())
                .put("content", new JSONObject().put("text", "SOS")));
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(service).getNextStartedActivity()) != null);
        DialogActivity alert = open(DialogActivity.class, started[0]);
        assertEquals(alert.getString(R.string.sos_alert_title, "Lily"),
                ((TextView) alert.findViewById(R.id.name)).getText().toString());

        // the buttons say what they do
        assertEquals("Locate", ((Button) alert.findViewById(R.id.sos_reject)).getText().toString());
        assertEquals("Close", ((Button) alert.findViewById(R.id.sos_accept)).getText().toString());
        alert.findViewById(R.id.sos_reject).performClick();
        Intent map = shadowOf(alert).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(app.watch.userId, map.getStringExtra("user_id"));
    }

    @Test
    public void theWatchControlsSosRowTurnsTheSosMessagesOn() throws Exception {
        Bundle args = new Bundle();
        args.putString("user_id", app.watch.userId);
        BasePageFragActivity control = open(BasePageFragActivity.class, new Intent()
                .putExtra("BUNDLE_KEY_ARGS", args).putExtra("BUNDLE_KEY_NAME", "timoControlForE1"));
        control.findViewById(R.id.control_sos_row).performClick();
        BasePageFragActivity page = open(BasePageFragActivity.class, shadowOf(control).getNextStartedActivity());
        List<String> shown = WatchPageSupport.texts(page.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList(page.getString(R.string.control_sos),
                page.getString(R.string.control_sos_name), page.getString(R.string.control_sos_desc))));
        ImageView switchImage = (ImageView) page.findViewById(R.id.knmangao_img_switch);
        await(() -> shadowOf(switchImage.getDrawable()).getCreatedFromResId() == R.drawable.switch_off);

        switchImage.performClick();
        // the server keeps it on, and its answer turns the switch's picture on
        await(() -> app.backend.watch.sosSwitch(app.account.userId) == 1
                && shadowOf(switchImage.getDrawable()).getCreatedFromResId() == R.drawable.switch_on);
    }
}
