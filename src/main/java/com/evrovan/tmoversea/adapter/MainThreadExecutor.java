/*
 * Executor that posts each Runnable to a Handler on the main looper, so work submitted from any
 * thread runs later on the UI thread.
 */
package com.evrovan.tmoversea.adapter;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
        handler.post(r);
    }
}
