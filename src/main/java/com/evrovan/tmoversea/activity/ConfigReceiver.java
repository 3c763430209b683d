package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.bean.TimoConfigInfoBean;

/**
 * The watch confirmed a config change: when it is this screen's watch, both toggles work again
 * and show the current state.
 */
final class ConfigReceiver extends BroadcastReceiver {
    final TeemoNewsActivity activity;

    ConfigReceiver(TeemoNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TimoConfigInfoBean config = (TimoConfigInfoBean) intent.getSerializableExtra("TimoConfigInfoBean");
        if (config != null && String.valueOf(config.getBaby_id()).equals(activity.userId)) {
            activity.switchImage.setEnabled(true);
            activity.laneImage.setEnabled(true);
            activity.refreshIcons();
        }
    }
}
