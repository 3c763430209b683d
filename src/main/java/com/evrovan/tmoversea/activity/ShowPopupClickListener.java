/*
 * Calls showPopup with the view given at construction rather than the clicked view, so the popup
 * always opens for that one fixed view.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * 显示功能菜单监听者
 */
class ShowPopupClickListener implements View.OnClickListener {

    final PhoneContactsListActivity activity;
    final View view;

    ShowPopupClickListener(PhoneContactsListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.showPopup(view);
    }

}
