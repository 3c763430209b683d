/*
 * Runnable that finds the owner's bean in the shared feedback cache by id, sets its send flag to 2
 * and refreshes the adapter.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.paths.AppGlobals;

// Marks the feedback item as failed to send
class MarkSendFailedRunnable implements Runnable {
    final ImageUploadRunnable owner;

    MarkSendFailedRunnable(ImageUploadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The scan starts from the last entry and stops at the first id match, so at most one
        // entry changes; with no match, nothing is refreshed.
        for (int i = AppGlobals.feedBackCache.size() - 1; i >= 0; i--) {
            if (AppGlobals.feedBackCache.get(i).getId().equals(owner.bean.getId())) {
                AppGlobals.feedBackCache.get(i).setSendflag(2);
                owner.activity.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
