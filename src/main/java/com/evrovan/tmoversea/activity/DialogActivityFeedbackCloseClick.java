/*
 * Click handler for closing the feedback popup: it records the close click in statistics and then
 * finishes the dialog activity.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.utils.StatsReporter;

class DialogActivityFeedbackCloseClick implements View.OnClickListener {
    final DialogActivity activity;

    DialogActivityFeedbackCloseClick(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatsReporter.reportClick("feedback", "feedbackpopclose");
        activity.finish();
    }
}
