/*
 * Click handler that dismisses the dialog and then calls onConfirm on the callback, which must not
 * be null; showBottomChoiceDialog attaches it to ok_btn.
 */
package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.view.View;

final class YesDismissListener implements View.OnClickListener {

        final AlertDialog dialog;
        final DialogCallback callback;

        YesDismissListener(AlertDialog dialog, DialogCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            callback.onConfirm();
        }
    }
