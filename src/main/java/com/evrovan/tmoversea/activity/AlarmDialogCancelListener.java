/*
 * Click handler that closes the AlertDialog it was built with by calling cancel, which, unlike
 * dismiss, also fires any cancel listener registered on that dialog.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class AlarmDialogCancelListener
    implements android.view.View.OnClickListener {
		final AlarmRecordRingDialogActivity activity;
    final AlertDialog dialog;

    AlarmDialogCancelListener(AlarmRecordRingDialogActivity activity, AlertDialog alertdialog) {
        this.activity = activity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
