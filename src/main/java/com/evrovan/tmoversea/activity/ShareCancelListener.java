package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel of the share question: the dialog closes and the chat leaves select mode.
 */
class ShareCancelListener extends PromptCancelListener {

    ShareCancelListener(ChatViewActivity activity, AlertDialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.toggleSelectMode();
    }
}
