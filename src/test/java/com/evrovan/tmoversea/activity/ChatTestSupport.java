package com.evrovan.tmoversea.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.BindPaths;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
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

    /**
     * A parent ("Mum") who founded the family of a watch ("Tom", a model that shows pictures) on the
     * backend and TCP stand-ins, logged in from the launcher: the home screen open, the TCP
     * service the app starts connected and logged in. App state is what the login made of the
     * stand-ins' answers.
     */
    public static final class FromTheLauncher {
        public final BackendServer backend;
        public final TcpServerStandIn tcp;
        public final Accounts.Account me;
        public final BindPaths.Watch watch;
        public HomeActivity home;
        public String family;
        public TCPService service;

        public FromTheLauncher(String mobile) throws Exception {
            AppGlobals.chatMessages.clear();
            Field instance = AppPreferences.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, new AppPreferences());
            BaseDataManager.preferences = AppPreferences.getInstance();
            BaseDataManager.context = RuntimeEnvironment.getApplication();
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
            backend = BackendServer.start();
            backend.pointAppHere();
            tcp = new TcpServerStandIn(backend);
            tcp.start();
            tcp.pointAppHere();
            me = backend.accounts.add(mobile, "secret1");
            me.info.put("profile_completed", 1);
            me.info.getJSONObject("profile").put("name", "Mum");
            watch = backend.bind.addWatch("T100", "Tom", DeviceModel.E2.getCode());
            backend.bind.found(watch, me, "mom");
        }

        /** From the launcher through the login to the home screen, then the TCP service. */
        public FromTheLauncher login() throws Exception {
            home = ChatViewActivityTest.launch(HomeActivity.class, HealthSupport.loginFromTheLauncher(backend, me.mobile));
            shadowOf(Looper.getMainLooper()).idle();
            family = AppPreferences.getInstance().getFamilyId();
            tcp.setFamily(me.userId, family);
            service = Robolectric.buildService(TCPService.class).create().get();
            TcpConnectionStarter.connect(service);
            HealthSupport.await(() -> tcp.loggedInCount() == 1);
            return this;
        }

        public void stop() {
            ChatViewActivityTest.closeScreens();
            if (service != null) {
                TcpConnectionStarter.disconnect(service);
                service.onDestroy();
            }
            tcp.stop();
            backend.stop();
        }
    }
}
