package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * The first choice of the photo source dialog: the camera.
 */
final class ShareOptionListener implements View.OnClickListener {

    final PickerListener listener;
    final AlertDialog dialog;

    ShareOptionListener(PickerListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onCamera();
    }
}
