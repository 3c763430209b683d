/*
 * Confirms deletion of one contact from a dialog. When the network is connected it removes the
 * contact from the activity's in-memory list and asks the activity to delete it at its position;
 * otherwise it shows a short toast. The dialog is dismissed in both cases.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.utils.NetworkUtils;

class DeleteContactClickListener implements View.OnClickListener {

    final PhoneContactsListActivity activity;
    final ContactBean contact;
    final int position;
    final AlertDialog dialog;

    DeleteContactClickListener(PhoneContactsListActivity activity, ContactBean contact, int position, AlertDialog dialog) {
        this.activity = activity;
        this.contact = contact;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isConnected()) {
            activity.contactList.remove(contact);
            activity.deleteContact(contact, position);
        } else {
            Toast.makeText(activity, 2131165615, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

}
