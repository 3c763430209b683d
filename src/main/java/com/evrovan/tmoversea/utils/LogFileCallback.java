package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.ApiUrls;

import java.io.File;

import org.json.JSONObject;

/**
 * The answer to the upload of one log file's content: once the server took it, the file goes,
 * so it is not sent again; after a failure it stays for the next upload.
 */
final class LogFileCallback extends HttpCallback {
    final File file;

    LogFileCallback(File file) {
        super(AppContextLike.getContext(), ApiUrls.uploadFileUrl, false);
        this.file = file;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (response.optInt("code") == 200) {
            file.delete();
        }
    }
}
