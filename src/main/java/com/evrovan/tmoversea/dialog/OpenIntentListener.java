package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Closes the dialog and opens the intent's screen.
 */
final class OpenIntentListener implements View.OnClickListener {

    final Context context;
    final Intent intent;
    final AlertDialog dialog;

    OpenIntentListener(Context context, Intent intent, AlertDialog dialog) {
        this.context = context;
        this.intent = intent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        context.startActivity(intent);
    }
}
