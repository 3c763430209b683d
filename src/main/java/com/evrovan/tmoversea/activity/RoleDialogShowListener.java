package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens the keyboard on the custom role field once the dialog shows.
 */
final class RoleDialogShowListener implements DialogInterface.OnShowListener {

    final RelationShipActivity activity;
    final EditText contentEditText;

    RoleDialogShowListener(RelationShipActivity activity, EditText contentEditText) {
        this.activity = activity;
        this.contentEditText = contentEditText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.showSoftInput(contentEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
