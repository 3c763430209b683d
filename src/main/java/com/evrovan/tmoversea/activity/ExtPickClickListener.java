package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the phone book for an extension row. The request code is the number of rows in the
 * container (1 or 2), so the picked number goes to the last row.
 */
class ExtPickClickListener implements View.OnClickListener {

    final PhoneT2AddorEditContactActivity activity;

    ExtPickClickListener(PhoneT2AddorEditContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI), activity.extContainer.getChildCount());
    }

}
