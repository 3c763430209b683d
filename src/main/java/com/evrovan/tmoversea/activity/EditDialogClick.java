package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;

/**
 * The alarm options dialog's edit: the alarm opens for editing.
 */
class EditDialogClick extends AlarmOptionClick {

    EditDialogClick(AlarmListViewActivity activity, int index, AlertDialog dialog) {
        super(activity, index, dialog);
    }

    @Override
    void act() {
        activity.startEdit(index);
    }
}
