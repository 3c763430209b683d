/*
 * Click handler that cancels the AlertDialog given at construction; NewsListAdapter attaches it to
 * the share dialog's cancel row.
 */
package com.evrovan.tmoversea.adapter;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {

    final NewsListAdapter adapter;

    final AlertDialog dialog;

    DialogCancelListener(NewsListAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
