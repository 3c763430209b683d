/*
 * Watches a single pending charge query and records a timeout if no answer comes within a minute.
 * Clients bind to get the binder, schedule a delayed message on the handler, and cancel it when a
 * reply arrives. If the message fires, onTimeout writes a timeout record to the charge record
 * database and broadcasts a timeout action locally. The success receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.evrovan.tmoversea.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.bean.QueryChargeBean;
import com.evrovan.tmoversea.database.ChargeRecordDb;
import com.evrovan.tmoversea.utils.Logger2;

import java.util.ArrayList;

public class QueryChargeService extends Service {
    /**
     * The binder holds this service, so calls from any bound client reach this instance.
     */
    private final IBinder binder = new QueryChargeBinder(this);
    private ArrayList<Integer> pendingRequestIds = new ArrayList<Integer>();

    private Handler timeoutHandler = new QueryChargeHandler(this);

    private BroadcastReceiver successReceiver = new QuerySuccessReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //注册本地接收查询广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrovan.x1.query.action.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(successReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(successReceiver);
    }

    void scheduleTimeout(QueryChargeBean bean, int requestId) {
        // Removing a pending timeout first keeps at most one timer, so a new query restarts the
        // minute instead of adding a second timer.
        if (timeoutHandler.hasMessages(4)) {
            timeoutHandler.removeMessages(4);
        }
        Message msg = new Message();
        msg.what = 4;
        msg.obj = bean;
        // Fires 60000 ms, one minute, after this call unless it is cancelled first.
        timeoutHandler.sendMessageDelayed(msg, 60000L);
    }

    final void cancelTimeout() {
        timeoutHandler.removeMessages(4);
    }

    final void cancelAllTimeouts() {
        // A null token removes every callback and message on this handler, not only the timeout
        // messages.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    void onTimeout(int what, QueryChargeBean bean) {
        Logger2.verbose("Timer timeout");

        // Copies the identifying fields of the timed-out bean into a new record, with type 3 and
        // the current time as its stamp.
        QueryChargeBean record = new QueryChargeBean();
        record.userId = bean.userId;
        record.babyId = bean.babyId;
        record.queryType = bean.queryType;
        record.type = 3;
        record.content = this.getString(2131165785);
        record.stamp = System.currentTimeMillis();
        record.overtime = bean.overtime;
        ChargeRecordDb.getInstance().insert(record);
        Intent intent = new Intent("com.evrovan.x1.query.action.timeout");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
