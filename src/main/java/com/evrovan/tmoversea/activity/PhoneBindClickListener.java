/*
 * Click handler on SetPushActivity that first reports a click stat under category pushset and
 * label pushsetsms, then opens PhoneBindActivity; the report comes before navigation on each tap.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.utils.StatsReporter;

class PhoneBindClickListener
    implements android.view.View.OnClickListener {
		final SetPushActivity activity;

    PhoneBindClickListener(SetPushActivity setpushactivity) {
        activity = setpushactivity;
    }

    @Override
    public void onClick(View view) {
        StatsReporter.reportClick("pushset", "pushsetsms");
        Intent intent = new Intent(activity, PhoneBindActivity.class);
        activity.startActivity(intent);
    }
}
