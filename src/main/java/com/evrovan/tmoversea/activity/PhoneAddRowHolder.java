/*
 * Keeps a phone row's TextView for reuse, along with the ContactPhoneAdapter that owns the row.
 */
package com.evrovan.tmoversea.activity;

import android.widget.TextView;

class PhoneAddRowHolder {
    TextView textView;
    final ContactPhoneAdapter owner;
    
    PhoneAddRowHolder(ContactPhoneAdapter owner) {
        this.owner = owner;
    }
}
