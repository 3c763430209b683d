package com.evrovan.tmoversea.activity;

/**
 * Downloads the shown video into the given file off the main thread; when that fails the waiting
 * dialog goes (downloadVideo has told the user).
 */
class SaveVideoRunnable implements Runnable {
    final VideoActivity activity;
    final String path;

    SaveVideoRunnable(VideoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        activity.isSaving = true;
        if (activity.downloadVideo(activity.videoPath, path, activity.handler) == null) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.isSaving = false;
                    activity.loadingDialog.dismiss();
                }
            });
        }
    }
}
