package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * A choice of the message options dialog: closes it, then runs onCopy.
 */
final class ChoiceOneListener implements View.OnClickListener {

    final FavorActionCallback callback;
    final AlertDialog dialog;

    ChoiceOneListener(FavorActionCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onCopy();
    }
}
