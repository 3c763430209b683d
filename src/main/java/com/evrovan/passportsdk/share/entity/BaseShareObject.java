package com.evrovan.passportsdk.share.entity;

import android.app.Activity;

import com.evrovan.passportsdk.share.manager.IShareManager;

/**
 * What to share and from which activity.
 */
public class BaseShareObject {
    public Activity activity;
    public IShareManager.ShareType shareType;
}
