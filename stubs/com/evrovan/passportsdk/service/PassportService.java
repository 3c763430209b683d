/*
 * Stand-in (stubs/): the passport SDK's service, which the SDK requires in the manifest. Nothing
 * binds to it here.
 */
package com.evrovan.passportsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PassportService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
