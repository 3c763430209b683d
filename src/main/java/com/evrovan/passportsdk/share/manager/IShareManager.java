package com.evrovan.passportsdk.share.manager;

import android.app.Activity;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.BaseShareObject;

/**
 * A provider's share manager: shares a BaseShareObject of that provider and answers through the
 * listener.
 */
public interface IShareManager {

    enum ShareType {
        SHARE_TO_QQ_TYPE_IMAGE_TEXT,
        SHARE_TO_QQ_TYPE_IMAGE,
        SHARE_TO_QQ_TYPE_AUDIO,
        SHARE_TO_QQ_TYPE_APP,
        SHARE_TO_QZONE_TYPE_IMAGE_TEXT,
        SHARE_TO_QZONE_TYPE_APP,
        SHARE_TO_FB_TYPE_WEBPAGE,
        SHARE_TO_FB_TYPE_IMAGE,
        SHARE_TO_FB_TYPE_VIDEO,
        SHARE_TO_FB_TYPE_MEDIA
    }

    void share(BaseShareObject object, IResponseUIListener listener);

    boolean isInstalled(Activity activity);

    void destroy();
}
