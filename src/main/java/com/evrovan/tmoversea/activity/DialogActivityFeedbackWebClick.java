/*
 * Click handler that logs the feedback jump, opens WebActivity with the dialog's httpUrl passed as
 * the "url" extra, and then finishes the dialog so it does not stay behind the web page.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.utils.StatsReporter;

class DialogActivityFeedbackWebClick implements View.OnClickListener {
    final DialogActivity activity;

    DialogActivityFeedbackWebClick(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatsReporter.reportClick("feedback", "feedbackpopjumpweb");
        Intent intent = new Intent();
        intent.setClass(activity, WebActivity.class);
        intent.putExtra("url", activity.httpUrl);
        activity.startActivity(intent);
        activity.finish();
    }
}
