/*
 * Opens the contact picker, passing the item container's current child count, e.g. 2 when two
 * items are shown.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * 点击事件监听者
 */
class CountClickListener implements View.OnClickListener {

    final PhoneAddM1ContactsActivity activity;

    CountClickListener(PhoneAddM1ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startContactPicker(activity.itemContainer.getChildCount());
    }

}
