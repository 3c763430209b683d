package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The TCP connection (issue 5): the service logs in to the TCP stand-in, pings it and drops a
 * silent socket on the clock (the tcp classes are instrumented, so their clock is Robolectric's),
 * connects again after a drop or a network change, opens the dialogs of the server's notices, and a kick-off from the server logs
 * the user out and opens the forced-logout dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.evrovan.tmoversea.tcp")
public class TcpConnectionTest {
    private BackendServer backend;
    private TcpServerStandIn tcp;
    private TCPService service;
    private Accounts.Account account;

    @Before
    public void setUp() throws Exception {
        // The preferences keep the context of the first test that used them; each test gets its own.
        Field preferences = AppPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, new AppPreferences());
        backend = BackendServer.start();
        backend.pointAppHere();
        tcp = new TcpServerStandIn(backend);
        tcp.start();
        tcp.pointAppHere();
        account = BindFlowSupport.login(backend, "13800000009", "Dad");
    }

    private void startService() {
        service = Robolectric.buildService(TCPService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        TcpConnectionStarter.stop(service);
        tcp.stop();
        backend.stop();
    }

    @Test
    public void aKickOffLogsTheUserOutAndOpensTheDialog() throws Exception {
        startService();
        TcpConnectionStarter.connect(service);
        BindFlowSupport.await(() -> tcp.loggedInCount() == 1);

        assertEquals(1, tcp.send(5, new JSONObject().put("msg", "signed in elsewhere")));

        final Intent[] dialog = new Intent[1];
        BindFlowSupport.await(() -> dialog[0] != null || (dialog[0] = shadowOf(service).getNextStartedActivity()) != null);
        assertEquals(DialogActivity.class.getName(), dialog[0].getComponent().getClassName());
        assertTrue(dialog[0].getBooleanExtra("forcelogout", false));
        // no reconnect for a user the server sent away
        assertTrue(service.getForceLogout());
    }

    /** The next screen the service opened, once it has opened one. */
    private Intent awaitDialog() throws Exception {
        final Intent[] dialog = new Intent[1];
        BindFlowSupport.await(() -> dialog[0] != null || (dialog[0] = shadowOf(service).getNextStartedActivity()) != null);
        return dialog[0];
    }

    /** The service logged in (again): its login packet came and its session is logged in. */
    private void awaitLogin(long timeoutMillis) throws Exception {
        assertNotNull(tcp.awaitPacket(64, timeoutMillis));
        BindFlowSupport.await(() -> tcp.loggedInCount() == 1);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aPingGoesOutAfterThreeQuietMinutesAndASocketSevenMinutesWithoutAPongIsDropped() throws Exception {
        startService();
        // the foreground monitor connects the logged-in user by itself; the clock moves at once
        awaitLogin(10000);
        Thread.sleep(1500);
        while (tcp.awaitPacket(1, 0) != null) {
            // the first check pings a connection that never pinged
        }
        assertNull(tcp.awaitPacket(1, 2500));

        ShadowSystemClock.advanceBy(Duration.ofMinutes(3).plusSeconds(1));
        assertNotNull(tcp.awaitPacket(1, 3000));
        // the pong came; six quiet minutes later a ping, but the socket stays
        Thread.sleep(1500);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        assertNotNull(tcp.awaitPacket(1, 3000));
        assertNull(tcp.awaitPacket(64, 2500));

        // seven minutes after the last pong the socket is dropped, and the monitor connects anew
        Thread.sleep(1500);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(7).plusSeconds(1));
        awaitLogin(15000);
    }

    @Test
    public void aSocketTheServerDropsIsConnectedAgain() throws Exception {
        startService();
        awaitLogin(10000);

        tcp.dropSessions();
        awaitLogin(15000);
    }

    @Test
    public void aNetworkChangeDropsTheSocketAndTheMonitorConnectsAgain() throws Exception {
        startService();
        awaitLogin(10000);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        awaitLogin(15000);
    }

    @Test
    public void aServerThatDropsTheHandshakeIsTriedAgainOnlyAfterAPause() throws Exception {
        final ServerSocket dropping = new ServerSocket(0);
        final AtomicInteger tries = new AtomicInteger();
        new Thread(() -> {
            try {
                while (true) {
                    dropping.accept().close();
                    tries.incrementAndGet();
                }
            } catch (IOException closed) {
                // the test is over
            }
        }).start();
        ApiUrls.tcpPort = dropping.getLocalPort();
        ApiUrls.rebuildUrls();
        try {
            startService();
            BindFlowSupport.await(() -> tries.get() > 0);
            Thread.sleep(2000);
            assertEquals(1, tries.get());
        } finally {
            dropping.close();
        }
    }

    @Test
    public void aGeneralNoticeAndALowBatteryOpenTheirDialogs() throws Exception {
        startService();
        BindFlowSupport.await(() -> tcp.loggedInCount() == 1);

        tcp.send(34, new JSONObject().put("notice_type", "generalNotice").put("title", "School trip")
                .put("content", "The bus leaves at eight"));
        Intent notice = awaitDialog();
        assertEquals(NoticeDiaolgActivity.class.getName(), notice.getComponent().getClassName());
        Activity noticeScreen = Robolectric.buildActivity(NoticeDiaolgActivity.class, notice).setup().get();
        assertEquals("School trip", text(noticeScreen, R.id.title));
        assertEquals("The bus leaves at eight", text(noticeScreen, R.id.msg));

        tcp.send(33, new JSONObject().put("from_user_id", "20001").put("content", "Lily's watch is at 10%"));
        Intent battery = awaitDialog();
        assertEquals(DialogActivity.class.getName(), battery.getComponent().getClassName());
        assertFalse(battery.getBooleanExtra("forcelogout", true));
        Activity batteryScreen = Robolectric.buildActivity(DialogActivity.class, battery).setup().get();
        assertEquals("Lily's watch is at 10%", text(batteryScreen, R.id.custom_text));
    }

    @Test
    public void aTokenTheServerRefusesLogsTheUserOutAndOpensTheDialog() throws Exception {
        backend.accounts.expire(account.token);
        startService();

        Intent dialog = awaitDialog();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertTrue(dialog.getBooleanExtra("forcelogout", false));
        assertEquals("", AppPreferences.getInstance().getToken());
        // (the dialog's button logs out through the passport SDK, whose client secret AppUtils
        // keeps hidden, so the SDK refuses it here)
    }

    @Test
    public void aRemovalFromTheFamilyOpensTheDialogThatLeadsToBindingAWatch() throws Exception {
        AppPreferences.getInstance().putString("familyid", "30001");
        startService();
        BindFlowSupport.await(() -> tcp.loggedInCount() == 1);

        tcp.send(34, new JSONObject().put("notice_type", "userRemove").put("user_id", account.userId)
                .put("family_id", "30001").put("content", "You left Lily's family"));
        Intent dialog = awaitDialog();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("", AppPreferences.getInstance().getFamilyId());
        DialogActivity screen = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
        assertEquals("You left Lily's family", text(screen, R.id.custom_text));
        screen.findViewById(R.id.button_text).performClick();
        assertEquals(StartScanningActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
