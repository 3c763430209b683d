/*
 * Waits for an image to load, keeps the bitmap on the owning PhotoUrlCache, then starts the share.
 * A shareType of 1 shares the feed to Weibo. Any other value shares the feed's web page to WeChat,
 * passing shareType on as the scene and share_content as both title and description.
 */
package com.evrovan.tmoversea.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 
 * 下载网络图片的监听器
 */
class ShareImageLoadingListener extends SimpleImageLoadingListener {

    final PhotoUrlCache owner;
    /**
     * Chooses the target: 1 means Weibo, and any other value goes to WeChat as the scene.
     */
    final int shareType;
    final Activity activity;
    final IWeiboShareAPI weiboApi;
    final FeedItemBean feedItem;
    final IWXAPI wxApi;

    ShareImageLoadingListener(PhotoUrlCache photoUrlCache, int shareType, Activity activity, IWeiboShareAPI api, FeedItemBean bean, IWXAPI iwxapi) {
        owner = photoUrlCache;
        this.shareType = shareType;
        this.activity = activity;
        weiboApi = api;
        feedItem = bean;
        wxApi = iwxapi;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves any earlier shareBitmap on the owner in place.
        if (loadedImage != null) {
            owner.shareBitmap = loadedImage;
        }
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (shareType == 1) {
            owner.shareFeedToWeibo(activity, weiboApi, feedItem);
        } else {
            owner.shareWebPageToWeChat(activity, wxApi, shareType, feedItem.share_content, feedItem.share_content, feedItem.share_url);
        }
    }
}
