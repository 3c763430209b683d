package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirms deleting the edited contact: every contact of the list with its ring is dropped, the
 * rest is uploaded, then the dialog closes.
 */
class DialogOkListener implements View.OnClickListener {

    final PhoneT2AddorEditContactActivity activity;
    final AlertDialog dialog;

    DialogOkListener(PhoneT2AddorEditContactActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        for (int i = activity.allContacts.size() - 1; i >= 0; i--) {
            if (activity.allContacts.get(i).ring == activity.contact.ring) {
                activity.allContacts.remove(i);
            }
        }
        activity.uploadContacts();
        dialog.dismiss();
    }

}
