/*
 * Runnable that removes the request at position in pendingRequests from requestList, removes its
 * row view from requestContainer, and hides requestSection once requestList is empty.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

// Removes a handled request row and hides the section when it is empty
class RemoveItemRunnable implements Runnable {
    final FamilyManagerActivity activity;
    final int position;
    final View view;

    RemoveItemRunnable(FamilyManagerActivity activity, int position, View view) {
        this.activity = activity;
        this.position = position;
        this.view = view;
    }

    @Override
    public void run() {
        // The bounds and contains checks mean a second run for the same row leaves requestList
        // untouched. The 8 below is View.GONE.
        if (position < activity.pendingRequests.size() && activity.requestList.contains(activity.pendingRequests.get(position))) {
            activity.requestList.remove(activity.pendingRequests.get(position));
        }
        activity.requestContainer.removeView(view);
        if (activity.requestList.size() == 0) {
            activity.requestSection.setVisibility(8);
        }
    }
}
