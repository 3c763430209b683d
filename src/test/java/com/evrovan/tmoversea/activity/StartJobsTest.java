package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.BindStatusUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (issue 3): the splash as the launcher opens it, with the backend stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private IndexActivity openSplash() {
        return Robolectric.buildActivity(IndexActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void withoutAnAccountTheSplashGoesOnToTheLogin() {
        IndexActivity splash = openSplash();
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipJumpsAtOnce() {
        IndexActivity splash = openSplash();

        splash.findViewById(R.id.pass).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRequiredUpdateHoldsTheSplashOnTheUpdateDialog() throws Exception {
        ConfigInfoBean config = new ConfigInfoBean();
        config.androidV.versionCode = "99";
        config.androidV.version = "9.9";
        config.androidV.update_required = "1";
        BindStatusUtil.saveConfigInfo(RuntimeEnvironment.getApplication(), config);
        // already downloaded, so the dialog comes without a download
        new File(AppGlobals.apkDir).mkdirs();
        Files.write(new File(AppGlobals.apkDir, "99_x1.apk").toPath(), new byte[] {1, 2, 3});

        IndexActivity splash = openSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_cancel).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
