package com.evrovan.tmoversea.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.TabHost;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * What the story tests share: the backend stand-in with a logged-in parent, the two players'
 * services bound as the screens bind them, sounds the players can prepare, opening screens and
 * waiting for answers.
 */
public final class StorySupport {
    public final BackendServer backend;
    public final Accounts.Account account;
    public final MusicPlayer storyPlayer;
    public final MusicPlayer2 soundPlayer;

    public StorySupport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextLike.init(app);
        // The preferences keep the context of the first test that used them; each test gets its own.
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AppPreferences());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        backend = BackendServer.start();
        backend.pointAppHere();
        account = backend.accounts.add("13800000001", "secret1");
        app.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("token", backend.accounts.newToken(account))
                .putString("userid", account.userId).commit();
        storyPlayer = (MusicPlayer) bind(app, MusicService.class,
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
        soundPlayer = (MusicPlayer2) bind(app, SimpleMusicService.class,
                Robolectric.buildService(SimpleMusicService.class).create().get().onBind(null));
    }

    private static IBinder bind(Application app, Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
        return binder;
    }

    /** A sound at url that MediaPlayer prepares at once, lengthMs long. */
    public static void sound(String url, int lengthMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                new ShadowMediaPlayer.MediaInfo(lengthMs, 0));
    }

    public void stop() {
        backend.stop();
        ShadowMediaPlayer.resetStaticState();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the launcher (code login) through the me tab's Stories to the story page, once its albums have come. */
    public BasePageFragActivity storyPageFromTheMeTab() throws Exception {
        account.info.put("profile_completed", 1);
        backend.bind.found(backend.bind.addWatch("T700", "Lily", 2), account, "mom");
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().remove("token").commit();
        HomeActivity home = open(HomeActivity.class, HealthSupport.loginFromTheLauncher(backend, account.mobile));
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        home.getSupportFragmentManager().findFragmentByTag("i").getView().findViewById(R.id.rl_custom_story).performClick();
        final BasePageFragActivity page = open(BasePageFragActivity.class, HealthSupport.next(home));
        // the grid shows its footer once the page's albums have come
        await(() -> page.findViewById(R.id.story_evening_story) != null);
        return page;
    }

    /** Runs the main looper until the condition holds (an answer arrived), at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        HealthSupport.await(condition);
    }
}
