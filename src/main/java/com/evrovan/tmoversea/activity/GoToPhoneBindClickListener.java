/*
 * Leaves the prompt dialog for the phone bind screen: it starts PhoneBindActivity and then
 * finishes itself, so pressing back does not return to the prompt.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;

/**
 * 查看监听者
 */
class GoToPhoneBindClickListener implements View.OnClickListener {

    final PhoneBindDialogActivity activity;

    GoToPhoneBindClickListener(PhoneBindDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        /* 跳转到绑定页面 */
        Intent intent = new Intent(activity, PhoneBindActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
