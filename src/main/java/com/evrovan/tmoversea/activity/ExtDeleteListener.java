package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * Removes the extension row from both the container and extViews so the two stay in step, then
 * shows the add row again.
 */
class ExtDeleteListener implements View.OnClickListener {

    final PhoneT2AddorEditContactActivity activity;
    final View view;

    ExtDeleteListener(PhoneT2AddorEditContactActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.extContainer.removeView(view);
        activity.extViews.remove(view);
        activity.addLayout.setVisibility(View.VISIBLE);
    }
}
