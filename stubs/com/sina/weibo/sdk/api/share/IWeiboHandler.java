/*
 * Stand-in (stubs/): the callback for the microblog app's share answers.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
