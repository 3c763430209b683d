package com.evrovan.tmoversea.views;

import android.graphics.Bitmap;
import android.view.View;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Comments;

/**
 * What the rows of the family feed ask of the screen that shows them.
 */
public interface FeedItemListener {
    /** A comment (or, with comments null, the comment button) of the row at position was tapped. */
    public void onCommentClick(int position, int lastPosition, FeedItemBean feedItem, Comments comments);

    public void onDeleteRequest(FeedItemBean feedItem);

    /** The row's "more" button was tapped; bmp is the row's picture for sharing. */
    public void share(FeedItemBean feedItem, View view, Bitmap bmp);

    public void onPublishClick();

    public void onPhotoGuideSelected(FeedItemBean feedItem);

    public void onPhotoGuideClosed(FeedItemBean feedItem);
}
