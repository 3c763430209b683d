package com.evrovan.tmoversea.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evrovan.tmoversea.R;

/**
 * Takes the typed role as the chosen one: mom and dad are unmarked, submit is enabled, and the
 * dialog closes.
 */
final class RoleConfirmClickListener implements View.OnClickListener {

    final RelationShipActivity activity;
    final EditText contentEditText;
    final Dialog dialog;

    RoleConfirmClickListener(RelationShipActivity activity, EditText contentEditText, Dialog dialog) {
        this.activity = activity;
        this.contentEditText = contentEditText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.roleName = contentEditText.getText().toString().trim();
        activity.momCheck.setVisibility(View.GONE);
        activity.dadCheck.setVisibility(View.GONE);
        activity.unselectedIcon.setVisibility(View.GONE);
        activity.selectedIcon.setVisibility(View.VISIBLE);
        activity.statusText.setText(activity.roleName);
        activity.errorText.setVisibility(View.GONE);
        activity.submitButton.setEnabled(true);
        dialog.dismiss();
    }
}
