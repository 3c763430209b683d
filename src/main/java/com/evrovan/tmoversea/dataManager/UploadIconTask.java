/*
 * Uploads one picture to the icon endpoint as a blocking call, which uploadIcon runs on a new
 * thread. FileUploader sends the file under the form field "file" with the stored token. A 200
 * reply is handed whole to the listener, so a Callback<T> listener gets its "data" parsed on the
 * main thread. Each call to the listener happens on the thread running this task.
 */
package com.evrovan.tmoversea.dataManager;

import java.io.File;

import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.FileUploader;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadIconTask implements Runnable {
    final File file;
    final ResultCallback listener;

    UploadIconTask(File f, ResultCallback listener) {
        this.file = f;
        this.listener = listener;
    }

    @Override
    public void run() {
        JSONObject object = FileUploader.uploadFile(file, ApiUrls.UPLOAD_ICON, BaseDataManager.preferences.getToken(), "file");
        if (object != null) {
            try {
                // A non-200 code or a missing code reports failure, as does a null result.
                if (object.getInt("code") == 200) {
                    if (listener != null) {
                        listener.onSuccess(object);
                    }

                } else if (listener != null) {
                    listener.onFailure();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onFailure();
                }
            }

        } else {

            if (listener != null) {
                listener.onFailure();
            }
        }
    }

}
