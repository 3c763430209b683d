package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * The second choice of the photo source dialog: the gallery.
 */
final class ShareCopyListener implements View.OnClickListener {

    final PickerListener listener;
    final AlertDialog dialog;

    ShareCopyListener(PickerListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onGallery();
    }
}
