/*
 * Runnable that compresses a feedback image, records the compressed path in the bean and the DAO,
 * and uploads it with the given uploader. On a 200 reply it stores the returned small and large
 * URLs, deletes the cached local copies and sends the image message. A non-200 reply, or a null
 * reply from the uploader, sets send flag 2 in the DAO and posts MarkSendFailedRunnable to the
 * activity's handler, which updates the in-memory cache and list.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.FileUploader;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.NetworkUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

// Prepares and uploads a feedback image, then sends it as a message
class ImageUploadRunnable implements Runnable {
    final FeedBackActivity activity;
    final String path;
    final FeedBackBean bean;
    final FileUploader uploader;
    /**
     * List position that ProgressUpdateRunnable uses to update this item's progress in the
     * adapter.
     */
    final int position;

    ImageUploadRunnable(FeedBackActivity activity, String path, FeedBackBean bean, FileUploader uploader, int position) {
        this.activity = activity;
        this.path = path;
        this.bean = bean;
        this.uploader = uploader;
        this.position = position;
    }

    @Override
    public void run() {
        String finalImagePath = path;
        // The compressed path replaces path, so the DAO, the uploaded file and the file size used
        // for progress all refer to the compressed image.
        finalImagePath = ImageUtils.compressImage(path, activity, bean.getId());
        bean.setLarge_url(finalImagePath);
        activity.feedBackDao.updateImageUrl(bean.getId(), null, finalImagePath);
        File file = new File(finalImagePath);
        if (NetworkUtils.isConnected()) {
            // The progress listener is attached only when connected, but the upload is attempted
            // either way.
            uploader.setListener(new UploadProgressListener(this, file));
        }
        JSONObject json = uploader.uploadImage(finalImagePath, ApiUrls.UPLOAD_IMAGE_URL, activity.userPrefs.getToken(), "file");
        if (json != null) {
            try {
                if (json.getInt("code") == 200) {
                    activity.chatTag = json.getString("data");
                    // The data field is itself a JSON string, parsed again to read the optional
                    // "small" and "large" keys; the raw string is also kept in activity.chatTag.
                    JSONObject resJson = new JSONObject(activity.chatTag);
                    if (resJson.has("small")) {
                        bean.setSmall_url(resJson.getString("small"));
                    }
                    if (resJson.has("large")) {
                        bean.setLarge_url(resJson.getString("large"));
                    }
                    String cachePath1 = FileUtils.getImageDir(activity) + "/" + bean.getId() + ".png";
                    String cachePath2 = FileUtils.getImageDir(activity) + "/" + bean.getId() + "_big.png";
                    // Both cache files, <id>.png and <id>_big.png, are deleted when either one
                    // exists.
                    if (new File(cachePath1).exists() || new File(cachePath2).exists()) {
                        FileUtils.deleteFile(cachePath1);
                        FileUtils.deleteFile(cachePath2);
                    }
                    // The message is sent and the DAO updated only when the bean holds a non-blank
                    // small URL; otherwise this branch does nothing more.
                    if (!AppUtils.isBlank(bean.getSmall_url())) {
                        Logger2.debug(activity.logTag, "smallImgUrl=====" + bean.getSmall_url() + "\nlargeImgUrl=====" + bean.getLarge_url());
                        activity.sendToServer("image", bean);
                        activity.feedBackDao.updateImageUrl(bean.getId(), bean.getSmall_url(), bean.getLarge_url());
                    }
                } else {
                    activity.feedBackDao.updateSendFlag(bean.getId(), null, 2, 0L);
                    activity.handler.post(new MarkSendFailedRunnable(this));
                }
            } catch (JSONException e) {
                // A reply that fails to parse only prints the stack trace and leaves the send flag
                // unchanged.
                e.printStackTrace();
            }
        } else {
            activity.feedBackDao.updateSendFlag(bean.getId(), null, 2, 0L);
            activity.handler.post(new MarkSendFailedRunnable(this));
        }
    }
}
