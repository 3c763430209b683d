package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * The alarm options dialog's edit: the dialog closes and the alarm opens for editing.
 */
class EditDialogClick implements View.OnClickListener {
    final AlarmListViewActivity activity;
    final int index;
    final AlertDialog dialog;

    EditDialogClick(AlarmListViewActivity activity, int index, AlertDialog dialog) {
        this.activity = activity;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startEdit(index);
    }
}
