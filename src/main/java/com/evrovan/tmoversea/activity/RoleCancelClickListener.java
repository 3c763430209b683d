package com.evrovan.tmoversea.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the custom role dialog without a choice.
 */
final class RoleCancelClickListener implements View.OnClickListener {

    final RelationShipActivity activity;
    final Dialog dialog;

    RoleCancelClickListener(RelationShipActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
