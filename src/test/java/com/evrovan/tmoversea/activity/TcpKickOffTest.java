package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The TCP connection (issue 5): the service logs in to the TCP stand-in, and a kick-off from the
 * server logs the user out and opens the forced-logout dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpKickOffTest {
    private BackendServer backend;
    private TcpServerStandIn tcp;
    private TCPService service;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        tcp = new TcpServerStandIn(backend);
        tcp.start();
        tcp.pointAppHere();
        BindFlowSupport.login(backend, "13800000009", "Dad");
        service = Robolectric.buildService(TCPService.class).create().get();
    }

    @After
    public void tearDown() {
        TcpConnectionStarter.disconnect(service);
        service.onDestroy();
        tcp.stop();
        backend.stop();
    }

    @Test
    public void aKickOffLogsTheUserOutAndOpensTheDialog() throws Exception {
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
}
