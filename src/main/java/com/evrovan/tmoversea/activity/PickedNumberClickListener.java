package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

import java.util.List;

/**
 * The number chosen from a picked contact's numbers: 4098 fills the main number, any other flag
 * the extra row at flag - 1. The dialog closes first.
 */
class PickedNumberClickListener implements AdapterView.OnItemClickListener {

    final PhoneM1ContactsActivity activity;
    final AlertDialog dialog;
    final int flag;
    final List<String> phones;

    PickedNumberClickListener(PhoneM1ContactsActivity activity, AlertDialog dialog, int flag, List<String> phones) {
        this.activity = activity;
        this.dialog = dialog;
        this.flag = flag;
        this.phones = phones;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.cancel();
        if (flag == 4098) {
            activity.phoneText.setText(phones.get(position));
        } else {
            View row = activity.itemContainer.getChildAt(flag - 1);
            ((TextView) row.findViewById(R.id.ext_number)).setText(phones.get(position));
        }
    }

}
