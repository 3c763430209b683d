/*
 * Item click handler for the notices list. It turns the clicked list-view position into a
 * commentList index. For a comment or like notice, it marks that notice read and opens
 * FeedItemDetailActivity with the notice as the "Bean" extra and "Input" set to false.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;

import java.io.Serializable;

// Opens the feed detail for a comment or like notice
class FeedCommentItemClickListener implements AdapterView.OnItemClickListener {
    final FeedCommentListActivity activity;

    FeedCommentItemClickListener(FeedCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions above 0 shift down by one, so position 1 reads commentList[0]; position 0 is
        // not shifted and also reads commentList[0].
        if (position > 0) {
            position--;
        }
        // The "comment" and "like" checks run only when position lies within commentList.
        if (activity.commentList != null && position < activity.commentList.size() && (((FeedCommentItemBean) activity.commentList.get(position)).getNotice_type().equals("comment")
                || ((FeedCommentItemBean) activity.commentList.get(position)).getNotice_type().equals("like"))) {
            activity.markReadAt(position);
            Intent intent = new Intent(activity, FeedItemDetailActivity.class);
            intent.putExtra("Input", false);
            intent.putExtra("Bean", (Serializable) activity.commentList.get(position));
            activity.startActivity(intent);
        }
    }
}
