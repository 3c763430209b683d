/*
 * Stand-in (stubs/): the microblog app's share API, with the members the code calls.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    boolean isWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, BaseRequest request);
}
