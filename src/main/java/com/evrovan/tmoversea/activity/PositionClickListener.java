/*
 * Starts picking a contact for one slot of the edit screen, passing the position this listener was
 * built with.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * 点击事件监听者
 */
class PositionClickListener implements View.OnClickListener {

    final PhoneEditM1ContactsActivity activity;
    final int position;

    PositionClickListener(PhoneEditM1ContactsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.pickContact(position);
    }

}
