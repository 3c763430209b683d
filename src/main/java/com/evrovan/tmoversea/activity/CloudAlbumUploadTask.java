/*
 * Background task that downloads the cloud photos the user selected and saves them on the device.
 * onPreExecute shows the progress overlay, doInBackground walks activity.selectedPhotos in order,
 * saving still images as JPEG, GIFs as downloaded files and videos as MP4, and onPostExecute
 * reports the outcome and schedules the overlay to close. The activity's saveCancelled flag is
 * polled before each item, and the selection list must not change while the task runs, because
 * both the loop and the progress text read it.
 */
package com.evrovan.tmoversea.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.Logger2;

class CloudAlbumUploadTask extends AsyncTask<Void, Integer, CloudAlbumUploadResult> {
    final CloudAlbumActivity activity;
    /**
     * Number of the item last started, counting from 1, handed to showSaveResult when the task
     * ends; e.g. failing on the third photo leaves 3.
     */
    private int progress = 0;

    CloudAlbumUploadTask(CloudAlbumActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.setSaving(false);
        // Cleared here so a cancel from an earlier run does not stop this one.
        activity.saveCancelled = false;
        activity.cancelSaveImage.setVisibility(View.VISIBLE);
        activity.resultPreview.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse("res://drawable/2130837992");
        ImageUtils.displayImage(activity.resultPreview, uri);
        activity.saveStatusText.setVisibility(View.VISIBLE);
        activity.resultText.setText(activity.getString(2131166454));
        activity.resultIcon.setVisibility(View.GONE);
        activity.resultLayout.setVisibility(View.VISIBLE);
        // Starts at 0, which is what showSaveResult receives if the save is cancelled before the
        // first item.
        progress = 0;
        Logger2.debug(CloudAlbumActivity.TAG, "收processBar(正在处理...)");
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Builds the status text from the current 1-based index, "/", a string resource and the
        // total selected, e.g. item 2 of 5 gives "2/" + resource text + "5".
        String progress = values[0] + "/" + activity.getString(2131166693) + activity.selectedPhotos.size();
        activity.saveStatusText.setText(progress);
        Logger2.debug(CloudAlbumActivity.TAG, progress);
    }

    @Override
    protected CloudAlbumUploadResult doInBackground(Void... params) {
        // A cancel set before the task starts ends it with nothing saved.
        if (activity.saveCancelled) {
            return CloudAlbumUploadResult.CANCEL;
        }
        ImageLoader loader = ImageLoader.getInstance();
        for (int i = 0; i < activity.selectedPhotos.size(); i++) {
            if (activity.saveCancelled) {
                return CloudAlbumUploadResult.CANCEL;
            }
            // Written on the worker thread and read in onPostExecute, which AsyncTask runs only
            // after doInBackground returns.
            progress = i + 1;
            publishProgress(i + 1);
            // Free space is checked before each item; zero or less stops the whole batch with
            // NoDisk, and files already saved stay on disk.
            long availableSpace = AppUtils.getAvailableStorageSize();
            if (availableSpace <= 0) {
                return CloudAlbumUploadResult.NoDisk;
            }
            GalleryImage img = activity.selectedPhotos.get(i);
            // 图片 or gif
            if (img.type == 0) {
                if (!img.path.endsWith(".gif")) { // 不是gif文件
                    // Non-GIF images are decoded to a Bitmap synchronously with Universal Image
                    // Loader and re-encoded as a timestamp-named .jpg; a null bitmap is treated as
                    // a network error.
                    Bitmap bm = loader.loadImageSync(img.path);
                    if (bm == null) {
                        return CloudAlbumUploadResult.NetERROR;
                    } else {
                        String saveFile = AppGlobals.tangmaoDir + System.currentTimeMillis() + ".jpg";
                        FileUtils.createDirectory(AppGlobals.tangmaoDir);
                        ImageUtils.saveImageToFile(activity, bm, saveFile);
                    }
                } else {
                    String saveFile = AppGlobals.tangmaoDir + System.currentTimeMillis() + ".gif";
                    // GIFs are downloaded as files rather than decoded to a Bitmap, which keeps
                    // every frame.
                    ImageUtils.downloadImage(activity, img.path, saveFile);
                }
            } else {
                // Any non-zero type is handled as a video: its videoUrl is downloaded to an .mp4
                // in the video directory, and a false return aborts the batch with NetERROR.
                String videoPath = AppGlobals.videoDir + System.currentTimeMillis() + ".mp4";
                boolean downloadSuccess = activity.downloadFile(img.videoUrl, videoPath);
                if (downloadSuccess == false) {
                    return CloudAlbumUploadResult.NetERROR;
                }
            }
        }

        // Reached only when every selected item was processed without cancel, disk or network
        // failure.
        return CloudAlbumUploadResult.SUCCESS;
    }

    @Override
    protected void onPostExecute(final CloudAlbumUploadResult result) {
        activity.setSaving(true);
        activity.getGridFragment();
        activity.showSaveResult(result, progress);
        // The finish runnable is posted 500 ms later on the result layout so the result message
        // stays visible briefly before the overlay is hidden.
        activity.resultLayout.postDelayed(new CloudAlbumUploadFinishRunnable(this, result), 500);
    }
}
