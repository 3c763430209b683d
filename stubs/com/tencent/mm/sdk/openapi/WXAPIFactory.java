/*
 * Stand-in (stubs/): the chat app is not installed here, so the API this factory hands out
 * reports it missing (support level 0) and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new AbsentChatApp();
    }

    private static final class AbsentChatApp implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(com.tencent.mm.sdk.modelbase.BaseReq req) {
            return false;
        }

        @Override
        public void detach() {
        }
    }
}
