package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * OK on the QQ connection notice: the user has read it, the notice closes.
 */
class QQDialogOkClick implements View.OnClickListener {

    final QQBindDialogActivity activity;

    QQDialogOkClick(QQBindDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
