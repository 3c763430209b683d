/*
 * Saves a position carried in an intent off the main thread, then announces it. doInBackground
 * runs saveLocation, which updates the stored row when the receiver's DAO already has one for the
 * bean's user id and inserts one otherwise. Its Boolean result goes to onPostExecute, which sends
 * a local broadcast carrying the same serializable extra only when the save succeeded. The
 * receiver supplies both the DAO and the log tag.
 */
package com.evrovan.tmoversea.receiver;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.utils.Logger2;

class PositionSaveTask extends AsyncTask<Void, Void, Boolean> {

    final TcpReceiver receiver;
    final Intent intent;

    PositionSaveTask(TcpReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    protected Boolean saveLocation(Void... voids) {
        Boolean saved = false;
        // A missing extra gives null here, and the getUser_id call below then throws inside the
        // try, so the task returns false.
        PositionBean positionBean = (PositionBean) intent.getSerializableExtra("appposition");
        try {
            if(receiver.positionDao.hasPosition(positionBean.getUser_id())) {
                saved = receiver.positionDao.updatePosition(positionBean.getUser_id(), positionBean);
            } else {
                // An insert counts as saved only when the DAO returns a value above zero.
                if(receiver.positionDao.insertPosition(positionBean)>0) {
                    saved = true;
                }
            }
        } catch (Exception e) {
            // Any DAO failure is logged and reported as not saved, so no broadcast follows.
            Logger2.error(receiver.tag, e.getMessage(), e);
            saved = false;
        }
        return saved;
    }

    protected void broadcastLocationUpdate(Boolean result) {
        if (result) {
            Intent intentsuc = new Intent();
            intentsuc.setAction("com.evrovan.x1.tcp.action.LOCATION_ACTIVITY_UPDATE");
            Bundle bundle = new Bundle();
            // The extra is read again from the original intent rather than reusing the bean cast
            // above.
            bundle.putSerializable("appposition", intent.getSerializableExtra("appposition"));
            intentsuc.putExtras(bundle);
            LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(intentsuc);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return this.saveLocation(voids);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        this.broadcastLocationUpdate(result);
    }
}
