package com.evrovan.tmoversea.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.BackendServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {
    private static final byte[] APK = "the new version's apk".getBytes();

    private BackendServer backend;
    private HttpServer files;
    private Activity activity;
    private final List<Boolean> answers = new ArrayList<Boolean>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(boolean result) {
            answers.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        // the stats the dialog's buttons report go to the backend stand-in
        backend = BackendServer.start();
        backend.pointAppHere();
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            OutputStream out = exchange.getResponseBody();
            out.write(APK);
            out.close();
        });
        files.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppGlobals keeps the storage folder of the first test that loaded it; the file provider
        // looks in this test's, so both are made the same
        ShadowEnvironment.setExternalStorageDirectory(new File(AppGlobals.rootDir).getParentFile().getParentFile().toPath());
        // and the file provider keeps the roots it read first (an earlier test's folders)
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        files.stop(0);
        backend.stop();
    }

    private void cacheConfig(String versionCode, String path) {
        ConfigInfoBean config = new ConfigInfoBean();
        config.androidV.versionCode = versionCode;
        config.androidV.version = "2.0";
        config.androidV.feature = "Faster maps";
        config.androidV.url = "http://127.0.0.1:" + files.getAddress().getPort() + path;
        BindStatusUtil.saveConfigInfo(activity, config);
    }

    /** Runs the main looper until the download thread's answer came (a dialog or the callback). */
    private Dialog awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anOptionalUpdateIsDownloadedOfferedAndHandedToTheInstaller() throws Exception {
        cacheConfig("41", "/app.apk");
        UpdateUtils.checkUpdate(activity, callback);
        UpdateUtils.setUpdateRequired(false);

        Dialog dialog = awaitAnswer();
        assertTrue(dialog.isShowing());
        assertEquals("Version 2.0 is here", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_cancel).getVisibility());
        File apk = new File(AppGlobals.apkDir, "41_x1.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));

        dialog.findViewById(R.id.update_install).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("41_x1.apk"));
        assertEquals(1, answers.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRequiredUpdateAlreadyDownloadedOffersNoLater() throws Exception {
        cacheConfig("42", "/app.apk");
        new File(AppGlobals.apkDir).mkdirs();
        Files.write(new File(AppGlobals.apkDir, "42_x1.apk").toPath(), APK);
        UpdateUtils.checkUpdate(activity, callback);
        UpdateUtils.setUpdateRequired(true);

        Dialog dialog = awaitAnswer();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_cancel).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aFailedDownloadOffersNothingAndLetsTheCallerGoOn() throws Exception {
        cacheConfig("43", "/missing.apk");
        UpdateUtils.checkUpdate(activity, callback);
        UpdateUtils.setUpdateRequired(false);

        assertNull(awaitAnswer());
        assertEquals(1, answers.size());
        assertFalse(answers.get(0));
        assertFalse(new File(AppGlobals.apkDir, "43_x1.apk").exists());
    }
}
