package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * Cancel on the QQ connection notice: it closes.
 */
class QQDialogCancelClick implements View.OnClickListener {

    final QQBindDialogActivity activity;

    QQDialogCancelClick(QQBindDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
