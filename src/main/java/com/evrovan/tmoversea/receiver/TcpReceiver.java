package com.evrovan.tmoversea.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.database.PositionDatabase;

/**
 * TCPService's local receiver for the packets its handler broadcasts: a member's new position
 * (LOCATION_UPDATE) is stored off the main thread, then passed on to the screens.
 */
public class TcpReceiver extends BroadcastReceiver {
    final String tag = TcpReceiver.class.getSimpleName();
    final PositionDatabase positionDao = PositionDatabase.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.evrovan.x1.tcp.action.LOCATION_UPDATE".equals(intent.getAction())) {
            new PositionSaveTask(this, intent).execute();
        }
    }
}
