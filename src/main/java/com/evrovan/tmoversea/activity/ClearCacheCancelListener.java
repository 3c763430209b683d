/*
 * Click handler that only cancels the AlertDialog it holds, so no data is removed; cancel also
 * fires any cancel listener registered on that dialog.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class ClearCacheCancelListener
    implements android.view.View.OnClickListener {
		final SetActivity activity;
    final AlertDialog dialog;

    ClearCacheCancelListener(SetActivity activity, AlertDialog alertdialog) {
        this.activity = activity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
