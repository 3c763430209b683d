package com.evrovan.tmoversea.app;

import android.app.Application;

import com.evrovan.plus.SogouPlus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The Application the manifest names. It sets up, before any activity class loads, what the
 * code reads as already done: the application context holder, the crash handler and the image
 * loader's configuration.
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
    }
}
