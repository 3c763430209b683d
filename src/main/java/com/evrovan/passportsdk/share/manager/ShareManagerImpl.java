package com.evrovan.passportsdk.share.manager;

import android.content.Context;

import com.evrovan.passportsdk.util.Logger;

/**
 * What the provider managers share: the report of a finished share.
 */
public abstract class ShareManagerImpl implements IShareManager {

    protected void reportShareSuccess(Context context, String provider) {
        Logger.i("ShareManagerImpl", "[reportShareSuccess] provider=" + provider + ", context=" + context);
    }
}
