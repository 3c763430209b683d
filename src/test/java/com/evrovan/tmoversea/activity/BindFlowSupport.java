package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.ZXing.CaptureActivity;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** What the bind tests share: a logged-in user, waiting for answers, the camera's frames. */
final class BindFlowSupport {
    private BindFlowSupport() {
    }

    /** The backend stand-in the app is pointed at, with this test's context, for each test. */
    static final class Backend extends ExternalResource {
        BackendServer server;
        private Runnable restore;

        @Override
        protected void before() throws Throwable {
            restore = useThisTestsContext();
            server = BackendServer.start();
            server.pointAppHere();
        }

        @Override
        protected void after() {
            server.stop();
            restore.run();
        }
    }

    /**
     * Gives the app's static state this test's context (the preferences objects the app's classes
     * keep, and the data managers' context, hold those of the first test that loaded them) and an
     * empty user info; the returned task puts the kept ones back.
     */
    static Runnable useThisTestsContext() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        final Field context = AppPreferences.class.getDeclaredField("context");
        context.setAccessible(true);
        final Map<AppPreferences, Object> kept = new IdentityHashMap<AppPreferences, Object>();
        java.util.List<AppPreferences> all = new java.util.ArrayList<AppPreferences>();
        all.add(AppPreferences.getInstance());
        all.add(BaseDataManager.preferences);
        // every name the screens keep them under (a test may have changed one of them)
        for (Field alias : BaseActivity.class.getFields()) {
            if (alias.getType() == AppPreferences.class && java.lang.reflect.Modifier.isStatic(alias.getModifiers())) {
                all.add((AppPreferences) alias.get(null));
            }
        }
        for (AppPreferences preferences : all) {
            if (!kept.containsKey(preferences)) {
                kept.put(preferences, context.get(preferences));
                context.set(preferences, app);
            }
        }
        final Context keptContext = BaseDataManager.context;
        AppContextLike.init(app);
        BaseDataManager.context = app;
        AppGlobals.currentUserInfo = new AllUserInfo();
        return () -> {
            try {
                for (Map.Entry<AppPreferences, Object> entry : kept.entrySet()) {
                    context.set(entry.getKey(), entry.getValue());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            BaseDataManager.context = keptContext;
        };
    }

    /** A user of the stand-in, logged in as the login screens leave it (token and id stored). */
    static Accounts.Account login(BackendServer backend, String mobile, String name) throws Exception {
        Accounts.Account account = backend.accounts.add(mobile, "secret");
        account.info.getJSONObject("profile").put("name", name);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("token", backend.accounts.newToken(account)).putString("userid", account.userId).commit();
        return account;
    }

    /**
     * A user without a watch, from the launcher: the login with a texted code, the first-login
     * profile (the name), the bind guide's next step; the bind screen.
     */
    static StartScanningActivity fromTheLauncherToTheBindScreen(BackendServer backend, String mobile, String name) throws Exception {
        backend.accounts.add(mobile, "secret");
        FirstLoginEditDataActivity profile = open(FirstLoginEditDataActivity.class, HealthSupport.loginByCodeFromTheLauncher(backend, mobile));
        ((EditText) profile.findViewById(R.id.username)).setText(name);
        profile.findViewById(R.id.btn_phone_login_submit_info_btn).performClick();
        BindBabyActivity guide = open(BindBabyActivity.class, awaitNextStarted(profile));
        // the saved profile renews the token (the old one ends): the scan goes with the new one
        HealthSupport.awaitAnswers();
        guide.findViewById(R.id.guide_next).performClick();
        return open(StartScanningActivity.class, awaitNextStarted(guide));
    }

    /** A user of the stand-in (the profile done), from the launcher through the login to home. */
    static HomeActivity fromTheLauncherToHome(BackendServer backend, Accounts.Account user) throws Exception {
        user.info.put("profile_completed", 1);
        HomeActivity home = open(HomeActivity.class, HealthSupport.loginFromTheLauncher(backend, user.mobile));
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The home's "me" tab, opened by its indicator. */
    static View meTab(HomeActivity home) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        return home.getSupportFragmentManager().findFragmentByTag("i").getView();
    }

    /** Runs the main looper until the condition holds (an answer arrived), at most 30 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        boolean met;
        while (!(met = condition.call()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", met);
    }

    /** The screen the activity started next, once it has started one. */
    static Intent awaitNextStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        try {
            await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started nothing (finishing: "
                    + activity.isFinishing() + ", last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", e);
        }
        return started[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the bind screen to a scanner that has read the QR code of the text. */
    static CaptureActivity scan(StartScanningActivity start, String qrText) throws Exception {
        start.findViewById(R.id.btn_start_scan).performClick();
        Intent toScanner = awaitNextStarted(start);
        assertEquals(CaptureActivity.class.getName(), toScanner.getComponent().getClassName());
        CaptureActivity scanner = openScanner(toScanner);
        scanner.onPreviewFrame(new byte[frameShowing(qrText).length], null);
        scanner.onPreviewFrame(frameShowing(qrText), null);
        return scanner;
    }

    /** The scanner with its preview surface made and the back camera open. */
    static CaptureActivity openScanner(Intent intent) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CaptureActivity scanner = open(CaptureActivity.class, intent);
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scanner;
    }

    /** The NV21 preview frame the camera gives while it looks at a QR code of the text. */
    static byte[] frameShowing(String text) throws Exception {
        Camera probe = Camera.open();
        Camera.Size size = probe.getParameters().getPreviewSize();
        probe.release();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }
}
