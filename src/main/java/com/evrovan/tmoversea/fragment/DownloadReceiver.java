package com.evrovan.tmoversea.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A change of the downloads (a task started, paused, finished) redraws the downloads page.
 */
class DownloadReceiver extends BroadcastReceiver {
    final DownLoadFragment fragment;

    DownloadReceiver(DownLoadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshList();
    }
}
