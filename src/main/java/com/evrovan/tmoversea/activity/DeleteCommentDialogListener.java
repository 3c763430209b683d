/*
 * Dialog callback that acts on the activity's clickedPosition, set by the long-click listener. It
 * deletes one notice or all of them from the DAO and from the in-memory list, restores the
 * title-bar right button, and rebinds the adapter.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;
import com.evrovan.tmoversea.dialog.DialogCallback;

// Deletes the selected notice, or all notices for a negative position
class DeleteCommentDialogListener implements DialogCallback {
    final FeedCommentListActivity activity;

    DeleteCommentDialogListener(FeedCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // clickedPosition is a list-view position, decremented to an index into commentList:
        // position 3 removes commentList[2]. Position 0 matches neither branch and deletes
        // nothing.
        if (activity.clickedPosition > 0) {
            activity.clickedPosition--;
            activity.commentDao.deleteCommentsByNotice(((FeedCommentItemBean) activity.commentList.get(activity.clickedPosition)).getNotice_id());
            activity.commentList.remove(activity.commentList.get(activity.clickedPosition));
        } else if (activity.clickedPosition < 0) {
            activity.commentDao.deleteCommentsByUser(activity.userPrefs.getUserId());
            activity.commentList.clear();
        }
        activity.setTitleRightEnabled(true);
        activity.setTitleRightVisibility(0);
        activity.adapter.setList(activity.commentList);
        activity.adapter.notifyDataSetChanged();
        if (activity.commentList.size() == 0) {
            // 0 is View.VISIBLE and 8 is View.GONE, so when no notices are left the empty layout
            // shows and the title-bar right button is disabled and hidden again.
            activity.emptyLayout.setVisibility(0);
            activity.setTitleRightEnabled(false);
            activity.setTitleRightVisibility(8);
        }
    }

    @Override
    public void onCancel() {
        activity.setTitleRightEnabled(true);
        activity.setTitleRightVisibility(0);
    }
}
