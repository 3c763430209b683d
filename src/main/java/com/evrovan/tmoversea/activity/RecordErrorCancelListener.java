package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel of the recording error dialog: the dialog and the recording overlay close, and the
 * voice button takes a new press.
 */
class RecordErrorCancelListener extends PromptCancelListener {

    RecordErrorCancelListener(ChatViewActivity activity, AlertDialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        new RecordResetTask(activity).run();
    }
}
