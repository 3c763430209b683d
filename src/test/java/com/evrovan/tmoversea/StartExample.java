package com.evrovan.tmoversea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.standin.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): opens the app the way its launcher does, with the backend stand-in
 * running on 127.0.0.1, lets the splash run its course and prints each screen reached with its
 * visible texts. Not one of the tests (surefire runs *Test classes); run it by name:
 * mvn -B -o test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        backend.pointAppHere();
        try {
            Intent intent = launcherIntent();
            Activity screen = null;
            for (int step = 0; intent != null && step < 5; step++) {
                Class<? extends Activity> type = screenClass(intent.getComponent().getClassName());
                if (type == null) {
                    System.out.println("-> " + intent + ": not in the build yet");
                    return;
                }
                screen = HealthSupport.closePermissionPrompt(Robolectric.buildActivity(type, intent).setup().get());
                // the splash routes on after its delay or countdown
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                System.out.println("== " + type.getSimpleName() + ": " + visibleTexts(screen.getWindow().getDecorView()));
                intent = shadowOf(screen).getNextStartedActivity();
            }
        } finally {
            backend.stop();
        }
    }

    /** The manifest's MAIN/LAUNCHER activity. */
    private static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
