package com.evrovan.tmoversea.app;

import android.app.Application;
import android.content.Intent;

import com.evrovan.plus.SogouPlus;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.tcp.TCPService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The Application the manifest names. It sets up, before any activity class loads, what the
 * code reads as already done: the application context holder, the crash handler and the image
 * loader's configuration (a plain placeholder while an image loads, without one or when it fails,
 * where a call gives no options of its own); it starts the TCP service.
 */
public class CompanionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextLike.init(this);
        CrashHandler.getInstance().init(this);
        DisplayImageOptions placeholder = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gallery_placeholder)
                .showImageForEmptyUri(R.drawable.gallery_placeholder).showImageOnFail(R.drawable.gallery_placeholder).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(placeholder).build());
        // The passport SDK's LoginManagerFactory refuses to start before SogouPlus is set up.
        SogouPlus.init(this);
        // The TCP service's monitor keeps the connection while the app is in front and a user is
        // logged in.
        startService(new Intent(this, TCPService.class));
    }
}
