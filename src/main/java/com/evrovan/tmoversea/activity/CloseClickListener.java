/*
 * Closes the dialog-style activity it was built with as soon as the attached view is clicked.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * 关闭点击监听者
 */
class CloseClickListener implements View.OnClickListener {

    final PhoneBindDialogActivity activity;

    CloseClickListener(PhoneBindDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
