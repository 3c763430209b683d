/*
 * Runnable that passes a percent string to the adapter's progress update for the uploading item's
 * list position, together with that bean's entry in sendStatusMap.
 */
package com.evrovan.tmoversea.activity;

// Shows the upload progress of an image in the list
class ProgressUpdateRunnable implements Runnable {
    final UploadProgressListener owner;
    final String percent;

    ProgressUpdateRunnable(UploadProgressListener owner, String percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public void run() {
        owner.owner.activity.adapter.updateProgress(owner.owner.position, percent,
                (Boolean) owner.owner.activity.sendStatusMap.get(owner.owner.bean.getId()));
    }
}
