package com.evrovan.tmoversea.watchpage;


import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the watch page tests share: a signed-in parent with one bound watch, pages, waiting. */
public final class WatchPageSupport {
    static final String WATCH_ID = "50001";

    private WatchPageSupport() {
    }

    /** A parent signed in (token and id stored) whose family has one bound watch of this model. */
    static Accounts.Account signInWithWatch(BackendServer backend, int productVersion, int online) throws Exception {
        Accounts.Account account = backend.accounts.add("13900000001", "secret");
        String token = backend.accounts.newToken(account);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("userid", account.userId).commit();
        // the app's preferences object lives as long as the process, as in the app: it gets them too
        AppPreferences.getInstance().setToken(token);
        AppPreferences.getInstance().putString("userid", account.userId);
        // the data managers keep the application of the test that first loaded them: this test's one
        BaseDataManager.context = RuntimeEnvironment.getApplication();
        UserInfo.Member member = new UserInfo.Member();
        member.user_id = WATCH_ID;
        member.name = "Mia";
        member.binded = "1";
        member.role_type = 1;
        member.product_version = productVersion;
        member.timo_code = "TIMO-CODE-1";
        DeviceBean device = new DeviceBean();
        device.user_id = WATCH_ID;
        device.deviceId = "860000000001";
        device.bindDate = "2026-01-02";
        device.product_version = productVersion;
        device.online = online;
        device.volume = 3;
        device.bright = 2;
        device.hands = 1;
        device.expired = -1;
        AppGlobals.currentUserInfo.members = new ArrayList<UserInfo.Member>();
        AppGlobals.currentUserInfo.members.add(member);
        AppGlobals.currentUserInfo.deviceBeans = new ArrayList<DeviceBean>();
        AppGlobals.currentUserInfo.deviceBeans.add(device);
        return account;
    }

    /** The watch page as the watch tab opens it: FragmentPage.homeMoreFunction with the device. */
    static BasePageFragActivity openWatchPage() {
        Bundle args = new Bundle();
        args.putSerializable("Device", AppGlobals.currentUserInfo.deviceBeans.get(0));
        return openPage("homeMoreFunction", args);
    }

    public static BasePageFragActivity openPage(String page, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasePageFragActivity.class)
                .putExtra("BUNDLE_KEY_ARGS", args).putExtra("BUNDLE_KEY_NAME", page);
        return Robolectric.buildActivity(BasePageFragActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (an answer arrived), at most 10 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        HealthSupport.await(condition);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
