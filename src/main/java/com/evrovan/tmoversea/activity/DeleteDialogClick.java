package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;

/**
 * The alarm options dialog's delete: the alarm list without this alarm is sent (a shared request,
 * which AlarmDeleteCallback settles locally).
 */
class DeleteDialogClick extends AlarmOptionClick {

    DeleteDialogClick(AlarmListViewActivity activity, int index, AlertDialog dialog) {
        super(activity, index, dialog);
    }

    @Override
    void act() {
        activity.syncAlarmState(AlarmListViewActivity.TYPE_SHARED, index);
    }
}
