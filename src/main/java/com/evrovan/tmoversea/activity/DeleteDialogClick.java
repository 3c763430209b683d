package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * The alarm options dialog's delete: the dialog closes and the alarm list without this alarm is
 * sent (a shared request, which AlarmDeleteCallback settles locally).
 */
class DeleteDialogClick implements View.OnClickListener {
    final AlarmListViewActivity activity;
    final int index;
    final AlertDialog dialog;

    DeleteDialogClick(AlarmListViewActivity activity, int index, AlertDialog dialog) {
        this.activity = activity;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.syncAlarmState(AlarmListViewActivity.TYPE_SHARED, index);
    }
}
