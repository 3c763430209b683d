package com.evrovan.tmoversea.app;

import android.app.Application;
import android.content.Intent;

import com.evrovan.plus.SogouPlus;
import com.evrovan.tmoversea.tcp.TCPService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The Application the manifest names. It sets up, before any activity class loads, what the
 * code reads as already done: the application context holder, the crash handler and the image
 * loader's configuration; it starts the TCP service.
 */
public class CompanionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextLike.init(this);
        CrashHandler.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The passport SDK's LoginManagerFactory refuses to start before SogouPlus is set up.
        SogouPlus.init(this);
        // The TCP service's monitor keeps the connection while the app is in front and a user is
        // logged in.
        startService(new Intent(this, TCPService.class));
    }
}
