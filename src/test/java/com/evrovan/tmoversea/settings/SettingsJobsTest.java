package com.evrovan.tmoversea.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.ChatTestSupport;
import com.evrovan.tmoversea.activity.FeedBackActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.activity.MainActivity;
import com.evrovan.tmoversea.activity.MutiLanguageActivity;
import com.evrovan.tmoversea.activity.SetActivity;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.AppUpdateManager;
import com.evrovan.tmoversea.utils.LocaleUtils;
import com.evrovan.upd.x1.utils.NativeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Issues 29, 37: the settings' language choice, the update check, the stats events and the page
 * that sends the log files (from the settings' version and from the login logo).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private BackendServer backend;
    private final Locale systemLocale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        AppContextLike.init(RuntimeEnvironment.getApplication());
        backend = BackendServer.start();
        backend.pointAppHere();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        Locale.setDefault(systemLocale);
        if (home != null) {
            home.pause().stop().destroy();
            health.stop();
        }
    }

    private HealthSupport health;
    private ActivityController<HomeActivity> home;

    /** From the launcher through a login to the me tab's settings. */
    private SetActivity settingsFromTheLauncher(HealthSupport health) throws Exception {
        this.health = health;
        health.account.info.put("profile_completed", 1);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit().remove("token").commit();
        home = Robolectric.buildActivity(HomeActivity.class, HealthSupport.loginFromTheLauncher(health.backend, health.account.mobile)).setup();
        ((TabHost) home.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        home.get().getSupportFragmentManager().findFragmentByTag("i").getView().findViewById(R.id.rl_system_setting).performClick();
        return openNext(home.get(), SetActivity.class);
    }

    @Test
    public void checkForUpdatesOffersTheNewerVersionTheServerHas() throws Exception {
        HealthSupport health = new HealthSupport();
        health.backend.offers.release("9.8", 9998, "Maps", false, new byte[] {1, 2});
        SetActivity settings = settingsFromTheLauncher(health);
        // published after the start kept 9.8
        health.backend.offers.release("9.9", 9999, "Faster maps", false, new byte[] {1, 2, 3});
        settings.findViewById(R.id.setting_update).performClick();
        HealthSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_version) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("New version", shadowOf(prompt).getTitle().toString());
        assertEquals("Version 9.9 is here", ((TextView) prompt.findViewById(R.id.update_version)).getText().toString());
        assertEquals("Faster maps", ((TextView) prompt.findViewById(R.id.update_feature)).getText().toString());
        // the me tab's badge asks the update manager
        assertTrue(AppUpdateManager.getInstance().needsUpdate());
    }

    @Test
    public void chineseShowsOnTheScreensOpenedAfterTheSwitch() throws Exception {
        SetActivity settings = settingsFromTheLauncher(new HealthSupport());
        settings.findViewById(R.id.setting_language).performClick();
        MutiLanguageActivity language = openNext(settings, MutiLanguageActivity.class);
        language.findViewById(R.id.chineseLayout).performClick();
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("检查更新", ((TextView) again.findViewById(R.id.setting_update)).getText().toString());

        language.findViewById(R.id.englishLayout).performClick();
        again = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("Check for updates", ((TextView) again.findViewById(R.id.setting_update)).getText().toString());
    }

    private static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static File logFile(String name, String text) throws Exception {
        File file = new File(AppGlobals.logDirectory, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void theLanguageRowSwitchesTheAppsLanguage() throws Exception {
        ChatTestSupport.signIn(backend, "13800000031");
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.setting_language).performClick();
        MutiLanguageActivity language = openNext(settings, MutiLanguageActivity.class);

        language.findViewById(R.id.englishLayout).performClick();
        assertEquals("en", LocaleUtils.getSavedName());
        assertEquals(View.VISIBLE, language.findViewById(R.id.englishCheck).getVisibility());
        assertEquals(View.GONE, language.findViewById(R.id.chineseCheck).getVisibility());

        language.findViewById(R.id.chineseLayout).performClick();
        assertEquals("zh-Hans", LocaleUtils.getSavedName());
        assertEquals(Locale.SIMPLIFIED_CHINESE, RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0));
        assertEquals(View.VISIBLE, language.findViewById(R.id.chineseCheck).getVisibility());
    }

    @Test
    public void withNoLanguageSavedTheSystemsIsMarkedAndAnyButChineseCountsAsEnglish() {
        RuntimeEnvironment.setQualifiers("zh-rTW");
        MutiLanguageActivity chinese = Robolectric.buildActivity(MutiLanguageActivity.class).setup().get();
        assertEquals(View.VISIBLE, chinese.findViewById(R.id.chineseCheck).getVisibility());
        assertEquals(View.GONE, chinese.findViewById(R.id.englishCheck).getVisibility());

        RuntimeEnvironment.setQualifiers("fr");
        MutiLanguageActivity other = Robolectric.buildActivity(MutiLanguageActivity.class).setup().get();
        assertEquals(View.VISIBLE, other.findViewById(R.id.englishCheck).getVisibility());
        assertEquals("", LocaleUtils.getSavedName());
    }

    @Test
    public void aScreensVisitReachesTheStats() throws Exception {
        ChatTestSupport.signIn(backend, "13800000032");
        Robolectric.buildActivity(FeedBackActivity.class).setup();
        ChatTestSupport.waitFor(() -> backend.stats.events().contains("feedback/in/none"));
        assertTrue(backend.stats.events().contains("feedback/in/none"));
    }

    @Test
    public void theVersionsLongPressSendsTheLogFiles() throws Exception {
        ChatTestSupport.signIn(backend, "13800000033");
        File live = logFile("tm.log", "today's lines\n");
        File rolled = logFile("tm.log.1", "older lines\n");
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.setting_version).performLongClick();
        BasePageFragActivity page = openNext(settings, BasePageFragActivity.class);
        String info = ((TextView) page.findViewById(R.id.diagnostic_info)).getText().toString();
        assertTrue(info, info.startsWith("Log files: 2, " + (live.length() + rolled.length())));

        page.findViewById(R.id.diagnostic_send).performClick();
        ChatTestSupport.waitFor(() -> backend.stats.logs().size() == 2 && !rolled.exists());
        assertEquals(2, backend.stats.logs().size());
        assertTrue(backend.stats.logs().contains(NativeUtils.a("{\"HTTP\":\"older lines\\n\"}", 1)));
        // the rolled copy goes once the server has it; the logger still writes to the live one
        assertFalse(rolled.exists());
        assertTrue(live.exists());
    }

    @Test
    public void theLoginLogosLongPressOpensThePageWhichSendsNothingWithoutALogin() throws Exception {
        logFile("tm.log", "lines\n");
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.iv_logo).performLongClick();
        BasePageFragActivity page = openNext(login, BasePageFragActivity.class);

        page.findViewById(R.id.diagnostic_send).performClick();
        assertEquals("Log in to send the log files", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertTrue(backend.stats.logs().isEmpty());
    }
}
