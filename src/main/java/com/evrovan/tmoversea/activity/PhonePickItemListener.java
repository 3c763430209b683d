package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.evrovan.tmoversea.R;

import java.util.List;

/**
 * The number chosen from a picked contact's numbers: 4098 fills the main number, 1 and 2 the
 * extension row at requestCode - 1. The dialog closes first.
 */
class PhonePickItemListener implements AdapterView.OnItemClickListener {

    final PhoneT2AddorEditContactActivity activity;
    final AlertDialog dialog;
    final int requestCode;
    final List<String> phoneNumbers;

    PhonePickItemListener(PhoneT2AddorEditContactActivity activity, AlertDialog dialog, int requestCode, List<String> phoneNumbers) {
        this.activity = activity;
        this.dialog = dialog;
        this.requestCode = requestCode;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.cancel();
        if (requestCode == 4098) {
            activity.phonePicked = true;
            activity.phoneEdit.setText(phoneNumbers.get(position));
        } else {
            View row = activity.extContainer.getChildAt(requestCode - 1);
            EditText extEdit = (EditText) row.findViewById(R.id.ext_phone_input);
            extEdit.setText(phoneNumbers.get(position));
        }
    }

}
