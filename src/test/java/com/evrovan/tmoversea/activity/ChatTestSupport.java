package com.evrovan.tmoversea.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the chat settings, quick-reply and group tests share: preferences on this test's context
 * (the singletons keep the first test's), a signed-in account of the backend stand-in, and waiting
 * for an answer while the main looper runs.
 */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /** Signs a new account in (token and user id in the preferences); returns its user id. */
    public static String signIn(BackendServer backend, String mobile) throws Exception {
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AppPreferences());
        BaseDataManager.preferences = AppPreferences.getInstance();
        BaseDataManager.context = RuntimeEnvironment.getApplication();
        Accounts.Account account = backend.accounts.add(mobile, "secret");
        prefs().edit().putString("token", backend.accounts.newToken(account))
                .putString("userid", account.userId).commit();
        return account.userId;
    }

    public static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
