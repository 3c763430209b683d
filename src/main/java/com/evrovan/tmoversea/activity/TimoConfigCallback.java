package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.AppPreferences;

/**
 * Answer to reading (getSet 1) or setting (getSet 0) one headline setting of the watch: on
 * success its row shows, a set value is stored for the watch and both toggles work again; a
 * refused set puts the toggle back where it was.
 */
final class TimoConfigCallback implements ResultCallback {
    final TeemoNewsActivity activity;
    final int getSet;
    final int type;
    final int value;
    final RelativeLayout row;

    TimoConfigCallback(TeemoNewsActivity activity, int getSet, int type, int value, RelativeLayout row) {
        this.activity = activity;
        this.getSet = getSet;
        this.type = type;
        this.value = value;
        this.row = row;
    }

    @Override
    public void onSuccess(Object... results) {
        row.setVisibility(View.VISIBLE);
        if (getSet == 0 && type == 1) {
            AppPreferences.getInstance().setTeemoHeadLineOpen(activity.userId, value);
        } else if (getSet == 0) {
            AppPreferences.getInstance().setTeemoHeadLineDowndataLane(activity.userId, value);
        }
        activity.switchImage.setEnabled(true);
        activity.laneImage.setEnabled(true);
    }

    @Override
    public void onFailure(Object... errorInfo) {
        if (getSet == 0) {
            activity.switchState = SupportDialogCallback.getHeadlineSwitch(activity.userId);
            activity.laneState = SupportDialogCallback.getHeadlineDataLane(activity.userId);
            activity.refreshIcons();
        }
        activity.switchImage.setEnabled(true);
        activity.laneImage.setEnabled(true);
    }
}
