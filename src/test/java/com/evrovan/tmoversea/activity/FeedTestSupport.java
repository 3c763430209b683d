package com.evrovan.tmoversea.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** What the feed and posting tests share: a signed-in family member, waiting, tapping a text. */
public class FeedTestSupport {

    /** The backend stand-in, running, with the app pointed at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer backend = BackendServer.start();
        backend.pointAppHere();
        return backend;
    }

    /** A user of the stand-in signed in on the phone, a member of the family, with an empty feed store. */
    public static Accounts.Account signIn(BackendServer backend, String phone, String name) throws Exception {
        Accounts.Account account = backend.accounts.add(phone, "secret");
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("token", backend.accounts.newToken(account)).putString("userid", account.userId).commit();
        DbTestSupport.freshDatabase(TimelineDao.class);
        UserInfo.Member me = new UserInfo.Member();
        me.user_id = account.userId;
        me.name = name;
        me.role_name = "";
        me.photo = "";
        AppGlobals.currentUserInfo.members = new ArrayList<UserInfo.Member>();
        AppGlobals.currentUserInfo.members.add(me);
        return account;
    }

    /** Runs the main looper until done or ten seconds have passed; whether it is done. */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Taps the text view showing text in view or under it; whether there was one. */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the latest dialog's button that reads label; whether there was one. */
    public static boolean clickInDialog(String label) {
        return clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }
}
