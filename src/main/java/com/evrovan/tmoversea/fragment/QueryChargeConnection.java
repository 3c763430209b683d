package com.evrovan.tmoversea.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrovan.tmoversea.service.QueryChargeBinder;

/**
 * Keeps the charge query service's binder while the balance page is bound to it.
 */
final class QueryChargeConnection implements ServiceConnection {
    QueryChargeBinder binder;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = (QueryChargeBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
    }
}
