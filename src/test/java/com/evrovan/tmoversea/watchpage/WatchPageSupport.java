package com.evrovan.tmoversea.watchpage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BaseActivity;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.fragment.FunctionItem;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the watch page tests share: a parent with one bound watch (the backend stand-in's) logged
 * in from the launcher, the watch page as the home's watch tab opens it, pages, waiting.
 */
public final class WatchPageSupport {
    public static final String WATCH_ID = "50001";
    static final String MOBILE = "13900000001";
    /** The home screen the last login opened. */
    private static Intent home;
    /** The stand-in's record of the last sign-in's watch. */
    static BindPaths.Watch watch;

    private WatchPageSupport() {
    }

    /**
     * A parent whose family has one bound watch of this model (the stand-in's device record with
     * this online state), logged in from the launcher; the app keeps what the answers give it.
     */
    public static Accounts.Account signInWithWatch(BackendServer backend, int productVersion, int online) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppContextLike.init(app);
        // the preferences and data managers keep the first test's application: this test's one
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AppPreferences());
        BaseDataManager.context = app;
        BaseDataManager.preferences = BaseActivity.dataCache = AppPreferences.getInstance();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        AppGlobals.currentUserInfo = new AllUserInfo();
        Accounts.Account account = backend.accounts.add(MOBILE, "secret");
        account.info.put("profile_completed", 1).put("permission", "1,2");
        watch = backend.bind.addWatch("TIMO-CODE-1", "Mia", productVersion);
        backend.bind.found(watch, account, "mom");
        watch.device.put("deviceId", "860000000001").put("bindDate", "2026-01-02").put("online", online).put("expired", -1);
        home = HealthSupport.loginFromTheLauncher(backend, MOBILE);
        return account;
    }

    /**
     * The home screen the login opened, and a tap on the watch's row of its watch tab; the page
     * once its answers are in (the account info draws it again from the server's device record).
     */
    public static BasePageFragActivity openWatchPage() throws Exception {
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.timo_watch_row).performClick();
        BasePageFragActivity page = (BasePageFragActivity) HealthSupport.open(HealthSupport.next(screen));
        HealthSupport.awaitAnswers();
        return page;
    }

    /** A tap on the function in the watch page's grid; the screen it starts, opened. */
    public static Activity tapFunction(BasePageFragActivity page, FunctionItem function) throws Exception {
        GridView grid = page.findViewById(R.id.more_function_grid_view);
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemAtPosition(i) == function) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        return HealthSupport.open(HealthSupport.next(page));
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
