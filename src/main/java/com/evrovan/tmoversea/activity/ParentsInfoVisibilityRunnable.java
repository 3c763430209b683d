/*
 * Runnable posted with a position. A position of 0 passes the activity's pending data intent to
 * handlePendingData; any other value hides the progress bar while keeping its space in the layout.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

class ParentsInfoVisibilityRunnable implements Runnable {
    
    final ParentsInfoActivity activity;
    final int position;
    
    ParentsInfoVisibilityRunnable(ParentsInfoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        if(position == 0) {
            activity.handlePendingData(activity.pendingDataIntent);
        } else {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

}
