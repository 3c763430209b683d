package com.evrovan.tmoversea.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * The single button of the at-most-10 notice: closes it.
 */
class DialogDismissListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final AlertDialog dialog;

    DialogDismissListener(ChatMessageAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
