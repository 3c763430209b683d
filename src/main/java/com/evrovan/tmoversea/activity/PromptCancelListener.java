package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes a chat notice dialog.
 */
class PromptCancelListener implements View.OnClickListener {

    final ChatViewActivity activity;
    final AlertDialog dialog;

    PromptCancelListener(ChatViewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
