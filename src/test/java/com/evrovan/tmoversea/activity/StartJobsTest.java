package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.manager.DeviceType;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.xiaomi.push.service.XMJobService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (issues 3, 37): the splash as the launcher opens it, with the backend stand-in
 * answering; its ad, and the push channel's registration once home.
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
        return HealthSupport.closePermissionPrompt(Robolectric.buildActivity(IndexActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get());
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
    public void aFreshStartAsksForTheContactsPermissions() {
        IndexActivity splash = Robolectric.buildActivity(IndexActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // the manifest's earlier permissions, unknown on this device, are passed over
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)));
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

    @Test
    public void theAdTheConfigAnswerCarriesShowsAtTheNextStartAndATapOpensItsPage() throws Exception {
        HealthSupport health = new HealthSupport();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit().remove("token").commit();
        long end = System.currentTimeMillis() + 86400000L;
        BufferedImage picture = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        health.backend.offers.ad(png.toByteArray(), "https://example.com/summer", 3, end);
        openSplash();
        File image = new File(AppGlobals.loadingDir + end + "_loading_img.jpg");
        HealthSupport.await(() -> image.length() > 0);

        IndexActivity splash = openSplash();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.loading_image).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.timer).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.pass).getVisibility());
        splash.findViewById(R.id.loading_image).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/summer", page.getStringExtra("url"));
        health.stop();
    }

    @Test
    public void theHomeRegistersThePushChannelWhoseTokenReachesTheServer() throws Exception {
        HealthSupport health = new HealthSupport();
        try {
            health.account.info.put("profile_completed", 1);
            RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit().remove("token").commit();
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                    HealthSupport.loginFromTheLauncher(health.backend, health.account.mobile)).setup();
            HealthSupport.await(() -> health.backend.push.deviceToken(health.account, DeviceType.XIAOMI.getValue()) != null);
            // the push service pings on its timer from now on
            JobInfo ping = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getPendingJob(1);
            assertEquals(XMJobService.class.getName(), ping.getService().getClassName());
            home.pause().stop().destroy();
        } finally {
            health.stop();
        }
    }
}
