package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * Removes the row from both the container and viewList so the two stay in step, then shows the add
 * button again.
 */
class PhoneAddM1RemoveListener implements View.OnClickListener {
    
    final PhoneAddM1ContactsActivity activity;
    final View view;
    
    PhoneAddM1RemoveListener(PhoneAddM1ContactsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        activity.itemContainer.removeView(view);
        activity.viewList.remove(view);
        activity.rootLayout.setVisibility(View.VISIBLE);
    }
}
