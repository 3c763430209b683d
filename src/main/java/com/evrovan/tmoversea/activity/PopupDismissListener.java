/*
 * Listener for the contact list's popup window whose onDismiss does nothing, so closing the popup
 * has no extra effect.
 */
package com.evrovan.tmoversea.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final PhoneContactsListActivity activity;

    PopupDismissListener(PhoneContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {

    }

}
