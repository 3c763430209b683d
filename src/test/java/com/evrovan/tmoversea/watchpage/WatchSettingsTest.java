package com.evrovan.tmoversea.watchpage;

import static com.evrovan.tmoversea.watchpage.WatchPageSupport.WATCH_ID;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.await;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.openPage;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.openWatchPage;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.signInWithWatch;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.tapFunction;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.activity.HowDownAppActivity;
import com.evrovan.tmoversea.fragment.FunctionItem;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 45 and 46: the watch's Wi-Fi (from the cloud album's upload mode) lists the networks the
 * watch reports after a refresh (TCP 123) above the add-a-network footer, whose button adds one,
 * and opens its help page; it lists the networks it keeps and connects to an open one; its
 * privacy page shows and turns the friend circle's visibility. Job 48: the watch page's renewal row
 * and the "associator" push open the signed mall page for the watch; from a push, leaving it goes
 * to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {
    private BackendServer backend;
    private Accounts.Account account;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        account = signInWithWatch(backend, DeviceModel.T2.getCode(), 1);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static Bundle watch() {
        Bundle args = new Bundle();
        args.putString("user_id", WATCH_ID);
        return args;
    }

    @Test
    public void wifiListsTheWatchsNetworksAndConnectsAnOpenOne() throws Exception {
        backend.watch.addWifi(WATCH_ID, new JSONObject().put("ssid", "Home").put("bssid", "aa:bb").put("is_available", 1));
        backend.watch.addWifi(WATCH_ID, new JSONObject().put("ssid", "Cafe").put("bssid", "cc:dd").put("passwd_needed", 0));
        BasePageFragActivity page = openPage("timoSetSaveTrfc", watch());
        View root = page.getWindow().getDecorView();
        await(() -> texts(root).contains("Cafe"));
        assertTrue(texts(root).contains("Saved"));

        ListView list = root.findViewById(R.id.search_wifi_list_view);
        int cafe = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(cafe, null, list), cafe, cafe);
        await(() -> texts(root).contains("Connected"));
    }

    @Test
    public void afterARefreshTheNetworksTheWatchReportsAreListedAboveTheAddFooterWhichAddsOne() throws Exception {
        backend.watch.setFeatures(WATCH_ID, new JSONObject().put("cloud_image", 1));
        backend.cloudAlbum.addMedia(WATCH_ID, "photo", 1000, 100, "file:///tmp/a.jpg");
        JSONObject home = new JSONObject().put("ssid", "Home").put("bssid", "aa:bb").put("is_available", 1);
        backend.watch.addWifi(WATCH_ID, home);
        TcpServerStandIn tcp = new TcpServerStandIn(backend);
        tcp.start();
        tcp.pointAppHere();
        TCPService service = Robolectric.buildService(TCPService.class).create().get();
        try {
            TcpConnectionStarter.connect(service);
            await(() -> tcp.loggedInCount() == 1);
            // the first visit learns that the watch keeps a cloud album; its upload mode has the Wi-Fi row
            openWatchPage();
            await(() -> !AppPreferences.getInstance().getTimoFeatureSupport(WATCH_ID).isEmpty());
            Activity album = tapFunction(openWatchPage(), FunctionItem.cloudAlbum);
            album.findViewById(R.id.upload_mode_text).performClick();
            Activity mode = HealthSupport.open(HealthSupport.next(album));
            mode.findViewById(R.id.wifi_setting_row).performClick();
            Activity wifi = HealthSupport.open(HealthSupport.next(mode));
            View root = wifi.getWindow().getDecorView();
            View refresh = root.findViewById(R.id.refresh_view);
            await(() -> texts(root).contains("Home") && refresh.getVisibility() == View.VISIBLE);
            assertTrue(texts(root).contains("The watch is searching…"));

            refresh.performClick();
            await(() -> refresh.getVisibility() == View.VISIBLE);
            tcp.send(123, new JSONObject().put("sub_type", 11).put("data", new JSONObject().put("baby_id", WATCH_ID)
                    .put("wifis", new JSONArray().put(home).put(new JSONObject().put("ssid", "Library").put("passwd_needed", 1)))));
            await(() -> texts(root).contains("Library"));
            assertTrue(texts(root).contains("Home"));
            assertFalse(texts(root).contains("The watch is searching…"));
            assertTrue(texts(root).contains("Add a network"));

            // the add button's page connects a network the user names; its result tops the list
            backend.watch.addWifi(WATCH_ID, new JSONObject().put("ssid", "Office").put("passwd_needed", 1).put("passwd", "pw1"));
            root.findViewById(R.id.add_button).performClick();
            Intent toAdd = shadowOf(wifi).getNextStartedActivityForResult().intent;
            Activity add = HealthSupport.open(toAdd);
            ((EditText) add.findViewById(R.id.page_wifi_name)).setText("Office");
            ((EditText) add.findViewById(R.id.page_wifi_password)).setText("pw1");
            add.findViewById(R.id.page_wifi_connect).performClick();
            await(add::isFinishing);
            shadowOf(wifi).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            await(() -> texts(root).contains("Office"));
            root.findViewById(R.id.help_text_view).performClick();
            assertEquals(HowDownAppActivity.class.getName(), HealthSupport.next(wifi).getComponent().getClassName());
        } finally {
            TcpConnectionStarter.disconnect(service);
            service.onDestroy();
            tcp.stop();
        }
    }

    @Test
    public void privacyShowsAndTurnsTheFriendCircle() throws Exception {
        BasePageFragActivity page = openPage("timoSetPrivacy", watch());
        ImageView timelineSwitch = page.findViewById(R.id.privacy_timeline_switch);
        await(() -> shadowOf(timelineSwitch.getDrawable()).getCreatedFromResId() == R.drawable.switch_on);

        timelineSwitch.performClick();
        await(() -> backend.watch.timelineOpen(WATCH_ID) == 0);
        await(() -> shadowOf(timelineSwitch.getDrawable()).getCreatedFromResId() == R.drawable.switch_off);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theRenewalRowOpensTheWatchsMallPage() throws Exception {
        BasePageFragActivity page = openWatchPage();
        page.findViewById(R.id.renewal_row).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        HowDownAppActivity mall = Robolectric.buildActivity(HowDownAppActivity.class, opened).setup().get();

        String url = mall.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith(ApiUrls.BASE_URL + "/mall/info.do?"));
        assertTrue(url, url.contains("id=" + WATCH_ID) && url.contains("token=" + account.token));
        assertEquals(url, shadowOf(webView(mall.getWindow().getDecorView())).getLastLoadedUrl());
        await(() -> backend.stats.events().contains("homemorefunc/click/morefuncrenewal")
                && backend.stats.events().contains("question/in/none"));
    }

    @Test
    public void aRenewalPushOpensTheMallPageWhichLeavesForTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("example.app.push.message").setPackage(app.getPackageName())
                .putExtra("from", "xiaomi").putExtra("message",
                        "{\"page\":\"associator\",\"user_id\":\"" + WATCH_ID + "\",\"expired_flag\":\"1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HowDownAppActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Membership", opened.getStringExtra("title"));
        assertTrue(opened.getStringExtra("url").contains("id=" + WATCH_ID));

        HowDownAppActivity mall = Robolectric.buildActivity(HowDownAppActivity.class, opened).setup().get();
        mall.findViewById(R.id.back).performClick();
        assertTrue(mall.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
    }
}
