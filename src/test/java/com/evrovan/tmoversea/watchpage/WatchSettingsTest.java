package com.evrovan.tmoversea.watchpage;

import static com.evrovan.tmoversea.watchpage.WatchPageSupport.WATCH_ID;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.await;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.openPage;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.openWatchPage;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.signInWithWatch;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.activity.HowDownAppActivity;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 45 and 46: the watch's Wi-Fi lists the networks it keeps and connects to an open one; its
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
