/*
 * Runs the confirmed action of the confirm dialog, then dismisses it. Action 1 records a settings
 * click and starts the watch-online check for the user id. Action 2 reports the app version. Any
 * other value only dismisses.
 */
package com.evrovan.tmoversea.dataManager;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.evrovan.tmoversea.utils.StatsReporter;

final class DialogOkClickListener implements View.OnClickListener {
    final int action;
    final Context context;
    final View view;
    final String user_id;
    final AlertDialog dialog;

    DialogOkClickListener(int action, Context context, View view, String userId, AlertDialog dialog1) {
        this.action = action;
        this.context = context;
        this.view = view;
        this.user_id = userId;
        this.dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        if (action == 1) {
            StatsReporter.reportClick("setting", "settingshutdown");
            OtherFunctionHttpManager.checkTimoOnline(context, view, user_id);
        } else if (action == 2) {
            OtherFunctionHttpManager.reportAppVersion(context, user_id);
        }
        // The dialog is dismissed after the request is sent, for every action value.
        dialog.dismiss();
    }
}
