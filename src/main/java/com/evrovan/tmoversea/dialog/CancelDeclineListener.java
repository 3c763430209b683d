/*
 * Click handler that cancels the dialog, which also fires any cancel listener set on it, then
 * calls onCancel; showGravityDialog attaches it to cancel_btn.
 */
package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.view.View;

final class CancelDeclineListener implements View.OnClickListener {

        final AlertDialog dialog;
        final DialogCallback callback;

        CancelDeclineListener(AlertDialog dialog, DialogCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            dialog.cancel();
            callback.onCancel();
        }
    }
