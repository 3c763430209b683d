/*
 * Deletes an extra number row from both extContainer and the extViews list, keeping the two in
 * step. It then makes addExtContainer visible again so another row can be added.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

class PhoneAddContactsRemoveListener implements View.OnClickListener {
    
    final PhoneAddContactsActivity activity;
    final View view;
    
    PhoneAddContactsRemoveListener(PhoneAddContactsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        activity.extContainer.removeView(view);
        activity.extViews.remove(view);
        activity.addExtContainer.setVisibility(View.VISIBLE);
    }
}
