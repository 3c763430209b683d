package com.evrovan.tmoversea.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The watch answered (or the minute passed): the balance page shows the kept answers again.
 */
final class QueryChargeRecordReceiver extends BroadcastReceiver {
    final QueryChargeFragment fragment;

    QueryChargeRecordReceiver(QueryChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.statusText.setText("");
        fragment.loadRecords();
    }
}
