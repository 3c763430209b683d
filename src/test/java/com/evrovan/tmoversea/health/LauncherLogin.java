package com.evrovan.tmoversea.health;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.views.TextViewWithClean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The program's start as a user passes it, for the tests that begin there: the launcher, then a
 * login through the backend stand-in with a password set anew by a texted code, up to the home
 * screen's start. The account must exist on the stand-in and no token be stored.
 */
public final class LauncherLogin {
    private LauncherLogin() {
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity screen) throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void enter(Activity screen, int id, String text) {
        ((TextViewWithClean) screen.findViewById(id)).getEditText().setText(text);
    }

    /** From the launcher to the home screen, logging in with a password set anew. */
    public static void toHome(BackendServer backend, String mobile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        Activity login = open(next(open(main)));
        enter(login, R.id.phone_input, mobile);
        login.findViewById(R.id.tv_login).performClick();
        Activity password = open(next(login));
        password.findViewById(R.id.btn_forgotpsw).performClick();
        Activity phone = open(next(password));
        enter(phone, R.id.input_phone, mobile);
        phone.findViewById(R.id.btn_next).performClick();
        Activity code = open(next(phone));
        await(() -> backend.accounts.smsCode(mobile) != null);
        enter(code, R.id.input_code, backend.accounts.smsCode(mobile));
        enter(code, R.id.input_new_password, "secret2");
        code.findViewById(R.id.btn_done).performClick();
        assertEquals(HomeActivity.class.getName(), next(code).getComponent().getClassName());
    }
}
