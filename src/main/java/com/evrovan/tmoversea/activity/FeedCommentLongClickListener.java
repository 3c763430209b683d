/*
 * Long-press handler that stores the pressed position in the activity's clickedPosition, then
 * opens a bottom choice dialog offering single or all deletion, with the activity's confirmDialog
 * passed as its callback.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dialog.DialogUtils;

// Asks whether to delete the pressed notice or all notices
class FeedCommentLongClickListener implements AdapterView.OnItemLongClickListener {
    final FeedCommentListActivity activity;

    FeedCommentLongClickListener(FeedCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.clickedPosition = position;
        DialogUtils.showBottomChoiceDialog(activity, activity.getString(R.string.delete), activity.getString(R.string.delete_single_notice),
                activity.getString(R.string.delete_all_notices), activity.confirmDialog);
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }
}
