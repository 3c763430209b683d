package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * A choice of the message options dialog: closes it, then runs onViewDetail.
 */
final class ChoiceFourListener implements View.OnClickListener {

    final FavorActionCallback callback;
    final AlertDialog dialog;

    ChoiceFourListener(FavorActionCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onViewDetail();
    }
}
