/*
 * Click handler that finishes the dialog activity and stops its sound; finish only schedules
 * closing, so stopSound still runs.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

class DialogActivityDismissClick implements View.OnClickListener {
    final DialogActivity activity;

    DialogActivityDismissClick(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.stopSound();
    }
}
