package com.evrovan.tmoversea.fragment;

import android.graphics.Bitmap;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dialog.ConfirmDialog;
import com.evrovan.tmoversea.dialog.OnShareListener;

/**
 * Share action of a post's menu: the share sheet for the post, with its picture.
 */
class FeedShareListener implements OnShareListener {
    final SocialFragment fragment;
    final FeedItemBean feedItem;
    final Bitmap bitmap;

    FeedShareListener(SocialFragment fragment, Bitmap bitmap, FeedItemBean feedItem) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.feedItem = feedItem;
    }

    @Override
    public void onShare() {
        ConfirmDialog.showShareDialog(fragment.getActivity(), "feedhome", bitmap, fragment.loadingContainer,
                fragment.wxApi, feedItem, null);
    }
}
