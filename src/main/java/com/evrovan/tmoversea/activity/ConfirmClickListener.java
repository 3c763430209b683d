package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.tmoversea.dataManager.ContactDataManager;

/**
 * Confirm button of a yes/no dialog: closes the dialog, then carries out what the screen asked
 * about (the story screen switches its setting, the contact editor deletes its contact).
 */
class ConfirmClickListener implements View.OnClickListener {

    final BaseActivity activity;
    final AlertDialog dialog;

    ConfirmClickListener(StorySetActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    ConfirmClickListener(PhoneM1ContactsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (activity instanceof StorySetActivity) {
            ((StorySetActivity) activity).switchMode();
        } else if (activity instanceof PhoneAddM1ContactsActivity) {
            PhoneAddM1ContactsActivity editor = (PhoneAddM1ContactsActivity) activity;
            ContactDataManager.deleteContact(editor, editor.timoId, editor.contact, new SaveContactsCallback(editor));
        }
    }

}
