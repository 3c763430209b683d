/*
 * Stand-in (stubs/): the microblog app is not installed here, so the API this hands out cannot
 * share, and no answer ever comes back to handle.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new AbsentMicroblogApp();
    }

    private static final class AbsentMicroblogApp implements IWeiboShareAPI {
        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            return false;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            return false;
        }
    }
}
