package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.database.FeedBackDao;
import com.evrovan.tmoversea.health.HealthSupport;

import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * The feedback chat shows its greeting and the stored history; its info screen lists the user and
 * the feedback team, and clearing the history there empties the store and the chat. A message
 * goes to the team over TCP 35 and is marked sent by its ack; the team's reply shows and is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(FeedBackDao.class, CacheDatabase.class, ChatSessionDao.class, ChatDataManager.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().putString("userid", "42").commit();
        for (String id : new String[]{"f1", "f2"}) {
            FeedBackBean bean = new FeedBackBean();
            bean.setId(id);
            bean.setUserid("42");
            bean.setChat_type("feedback");
            bean.setContent_type("text");
            bean.setContent("the map is slow " + id);
            bean.setServicestamp(System.currentTimeMillis());
            FeedBackDao.getInstance(RuntimeEnvironment.getApplication()).insert(bean);
        }
    }

    @Test
    public void clearingTheHistoryFromTheInfoScreenEmptiesTheChat() {
        FeedBackActivity chat = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.refresh_list);
        // the greeting and the two stored items
        assertEquals(3, chat.adapter.getCount());

        chat.findViewById(R.id.center_tv).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(FeedBackDetailActivity.class.getName(), opened.getComponent().getClassName());

        FeedBackDetailActivity info = Robolectric.buildActivity(FeedBackDetailActivity.class, opened).setup().get();
        assertEquals(2, ((GridView) info.findViewById(R.id.gv_nb)).getAdapter().getCount());
        info.findViewById(R.id.clear_notfi).performClick();
        assertTrue(FeedTestSupport.clickInDialog("Clear"));
        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
        assertTrue(FeedBackDao.getInstance(info).getFeedBacks("42").isEmpty());

        shadowOf(chat).receiveResult(opened, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        assertEquals(0, chat.adapter.getCount());
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void theSendButtonWorksOnceTextIsTyped() throws Exception {
        HealthSupport health = new HealthSupport();
        health.account.info.put("profile_completed", 1);
        ChatTestSupport.prefs().edit().remove("token").commit();
        ActivityController<HomeActivity> start = Robolectric.buildActivity(HomeActivity.class,
                HealthSupport.loginFromTheLauncher(health.backend, health.account.mobile)).setup();
        HomeActivity home = start.get();
        TCPService service = Robolectric.buildService(TCPService.class).create().get();
        try {
            ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
            home.getSupportFragmentManager().findFragmentByTag("i").getView().findViewById(R.id.feedback_layout).performClick();
            ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup();
            FeedBackActivity chat = screen.get();
            View send = chat.findViewById(R.id.send_mag);
            EditText input = (EditText) chat.findViewById(R.id.input_msg);
            assertFalse(send.isEnabled());
            input.setText("   ");
            assertFalse(send.isEnabled());

            input.setText("the map is slow");
            assertTrue(send.isEnabled());
            send.performClick();
            assertEquals("the map is slow", ((FeedBackBean) chat.adapter.getItem(chat.adapter.getCount() - 1)).getContent());
            assertEquals(1, FeedBackDao.getInstance(chat).getFeedBacks(health.account.userId).size());
            // the input is emptied, so the button waits for the next text
            assertFalse(send.isEnabled());
            screen.pause().stop().destroy();
            start.pause().stop().destroy();
        } finally {
            TcpConnectionStarter.disconnect(service);
            service.onDestroy();
            health.stop();
        }
    }

    @Test
    public void aPhotoThatCannotBeUploadedWhileOfflineIsMarkedNotSent() throws Exception {
        // the phone has no network and the server can't be reached
        BackendServer backend = BackendServer.start();
        backend.pointAppHere();
        backend.stop();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity chat = screen.get();

        chat.findViewById(R.id.top_right_point).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.camera_layout).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        // the camera app writes its photo where it was asked to
        FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra("output")).getPath());
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());

        FeedBackBean mine = (FeedBackBean) chat.adapter.getItem(chat.adapter.getCount() - 1);
        assertEquals("image", mine.getContent_type());
        BindFlowSupport.await(() -> mine.getSendflag() == 2);
        screen.pause().stop().destroy();
    }

    @Test
    public void aMessageReachesTheTeamAndTheirReplyShowsAndIsKept() throws Exception {
        BackendServer backend = BackendServer.start();
        backend.pointAppHere();
        TcpServerStandIn tcp = new TcpServerStandIn(backend);
        tcp.start();
        tcp.pointAppHere();
        String user = ChatTestSupport.signIn(backend, "13800000051");
        TCPService service = Robolectric.buildService(TCPService.class).create().get();
        try {
            TcpConnectionStarter.connect(service);
            BindFlowSupport.await(() -> tcp.loggedInCount() == 1);
            FeedBackActivity chat = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
            ((EditText) chat.findViewById(R.id.input_msg)).setText("the map is slow");
            chat.findViewById(R.id.send_mag).performClick();
            TcpServerStandIn.Packet sent = tcp.awaitPacket(35, 10000);
            assertEquals("the map is slow", sent.json().getString("content"));
            FeedBackBean mine = (FeedBackBean) chat.adapter.getItem(chat.adapter.getCount() - 1);
            // the server's ack marks it sent
            BindFlowSupport.await(() -> mine.getSendflag() == 1);

            tcp.send(35, new JSONObject().put("id", "r1").put("userid", user).put("chat_type", "feedback")
                    .put("content_type", "text").put("content", "We are on it").put("servicestamp", 2));
            BindFlowSupport.await(() -> chat.adapter.getCount() == 3);
            assertEquals("We are on it", ((FeedBackBean) chat.adapter.getItem(2)).getContent());
            assertEquals(2, FeedBackDao.getInstance(chat).getFeedBacks(user).size());
        } finally {
            TcpConnectionStarter.disconnect(service);
            service.onDestroy();
            tcp.stop();
            backend.stop();
        }
    }
}
