/*
 * Handles "timeline_news" broadcasts for the comment list. Each notice whose type is not "feed" is
 * put at the top of the activity's commentList, hides the empty view and shows the clear-all
 * button. Pull-to-load is switched by whether the list is now at least one page long.
 */
package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;

import java.util.ArrayList;
import java.util.List;

public class FeedCommentListActivity$MyReceiver extends BroadcastReceiver {
    final FeedCommentListActivity activity;

    public FeedCommentListActivity$MyReceiver(FeedCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.evrovan.x1.tcp.action.timeline_news")) {
            FeedCommentItemBean newBean = (FeedCommentItemBean) intent.getSerializableExtra
                    ("CommentItemBean");
            // Notices of type "feed" are ignored; the type must be non-null or equals throws.
            if (!newBean.getNotice_type().equals("feed")) {
                activity.setRightEnabled(true);
                activity.setRightVisibility(View.VISIBLE);
                // Builds newest-first order in a temp list, then copies it back into the same
                // commentList object, so references to that list held elsewhere stay valid.
                List<FeedCommentItemBean> tempList = new ArrayList<FeedCommentItemBean>();
                activity.emptyLayout.setVisibility(View.GONE);
                tempList.add(newBean);
                tempList.addAll(activity.commentList);
                activity.commentList.clear();
                activity.commentList.addAll(tempList);
                // Pull-to-load is off below a page: 5 loaded + 1 new = 6 < 20 turns it off, 20 + 1
                // = 21 turns it on.
                if (tempList.size() < FeedCommentListActivity.PAGE_SIZE) {
                    activity.listView.stopLoadMore();
                    activity.listView.setPullLoadEnable(false);
                } else {
                    activity.listView.setPullLoadEnable(true);
                }
                activity.adapter.setList(activity.commentList);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
