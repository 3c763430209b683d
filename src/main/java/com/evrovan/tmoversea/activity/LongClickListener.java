package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.fragment.FragmentPage;

class LongClickListener implements View.OnLongClickListener {

    final MainActivity activity;

    LongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when a view has been clicked and held.
     *
     * @param v The view that was clicked and held.
     * @return true if the callback consumed the long click, false otherwise.
     */
    @Override
    public boolean onLongClick(View v) {
        // A long press starts sending the log file.
        FragmentPage.sendLogFileToWX.start(activity);
        // Returns false, so the long click is not consumed and normal handling still runs.
        return false;
    }
}
