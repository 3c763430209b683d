package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

/**
 * Shows the server's reason for refusing a picture upload.
 */
class UploadErrorTask implements Runnable {

    final ChatViewActivity activity;
    final JSONObject response;

    UploadErrorTask(ChatViewActivity activity, JSONObject response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        ToastHelper.showToast(response.optString(AppGlobals.messageKey));
    }
}
