/*
 * Click handler that opens the location screen from the dialog and then stops the alert sound.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

class DialogActivityConfirmClick implements View.OnClickListener {
    final DialogActivity activity;

    DialogActivityConfirmClick(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLocationActivity();
        activity.stopSound();
    }
}
