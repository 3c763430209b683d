package com.evrovan.tmoversea.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.database.ApplyBindDao;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.BindPaths;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * What the home tests share: the backend stand-in with a parent who founded a watch's family, and
 * the way from the launcher through the login to the home screen.
 */
final class HomeSupport {
    final BackendServer backend;
    final Accounts.Account account;
    final BindPaths.Watch watch;

    HomeSupport(String permission) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DbTestSupport.freshDatabase(CacheDatabase.class, ChatSessionDao.class, ApplyBindDao.class);
        AppGlobals.chatMessages.clear();
        AppGlobals.currentUserInfo = new AllUserInfo();
        // The preferences keep the context of the first test that used them; each test gets its own.
        Field preferences = AppPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, new AppPreferences());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        backend = BackendServer.start();
        backend.pointAppHere();
        account = backend.accounts.add("13800000005", "secret5");
        account.info.put("profile_completed", 1);
        account.info.getJSONObject("profile").put("name", "Dad");
        watch = backend.bind.addWatch("T500", "Lily", 1);
        backend.bind.found(watch, account, "dad");
        // the user's permission as the user info answer gives it
        account.info.put("permission", permission);
    }

    void stop() throws Exception {
        backend.stop();
    }

    /** From the launcher through the login (a password set anew with a texted code) to home. */
    ActivityController<HomeActivity> openHomeLoggedIn() throws Exception {
        Intent next = HealthSupport.loginFromTheLauncher(backend, account.mobile);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    HomeActivity openHome() throws Exception {
        return openHomeLoggedIn().get();
    }
}
