/*
 * Cancels the confirm dialog that OtherFunctionHttpManager.showConfirmDialog builds when its
 * cancel button is tapped, and sends no request.
 */
package com.evrovan.tmoversea.dataManager;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    DialogCancelClickListener(AlertDialog dialog1) {
        this.dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
