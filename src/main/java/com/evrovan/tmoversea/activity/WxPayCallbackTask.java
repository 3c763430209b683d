package com.evrovan.tmoversea.activity;

import android.net.Uri;
import android.os.AsyncTask;

import java.util.Map;

/**
 * Hands a payment's result back to the store page: its callback address with the result's
 * parameters is loaded in the page.
 */
class WxPayCallbackTask extends AsyncTask<Void, Void, String> {

    final HowDownAppActivity activity;
    final Map<String, String> params;

    WxPayCallbackTask(HowDownAppActivity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected String doInBackground(Void... voids) {
        StringBuilder url = new StringBuilder(activity.callbackUrl);
        char separator = activity.callbackUrl.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append(separator).append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    @Override
    protected void onPostExecute(String url) {
        activity.payPending = false;
        activity.webView.loadUrl(url);
    }
}
