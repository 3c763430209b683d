package com.evrovan.passportsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The passport SDK's service. LoginManagerFactory.getInstance refuses to start unless the app's
 * manifest declares it; nothing binds to it.
 */
public class PassportService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
