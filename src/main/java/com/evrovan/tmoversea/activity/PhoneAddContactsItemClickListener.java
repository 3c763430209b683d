/*
 * Handles a tap in a dialog list of phone numbers. It cancels the dialog first, then writes the
 * tapped number into either the main phone input or an extra row's number field, as chosen by
 * requestType.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.evrovan.tmoversea.R;

import java.util.List;

class PhoneAddContactsItemClickListener implements AdapterView.OnItemClickListener {

    final PhoneAddContactsActivity activity;
    final AlertDialog dialog;
    final int requestType;
    final List items;
    
    PhoneAddContactsItemClickListener(PhoneAddContactsActivity activity, AlertDialog dialog, int requestType, List items) {
        this.activity = activity;
        this.dialog = dialog;
        this.requestType = requestType;
        this.items = items;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.cancel();
        
        // 4098 picks the main phone, other values the extra row at requestType - 1
        if (requestType == 4098) { 
            activity.phonePicked = true;
            // Only this path sets phonePicked, marking that the main number was picked from the
            // list. Every element of items must be a CharSequence, since each is cast on use.
            activity.phoneInput.setText((CharSequence)items.get(position));
        } else { 
            // For a requestType of 2 this reads child 1 of extContainer. The row must still exist
            // there, because getChildAt returns null for a missing index.
            View v = activity.extContainer.getChildAt(requestType - 1);
            EditText tvPhone = (EditText)v.findViewById(R.id.ext_number);
            tvPhone.setText((CharSequence)items.get(position));
        }
    }
    
}
