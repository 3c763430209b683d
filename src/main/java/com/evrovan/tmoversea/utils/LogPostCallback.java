package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.ApiUrls;

/**
 * The answer to one log upload: nothing is done with it (a failure is logged by HttpCallback).
 */
final class LogPostCallback extends HttpCallback {

    LogPostCallback() {
        super(AppContextLike.getContext(), ApiUrls.uploadLogUrl, false);
    }
}
