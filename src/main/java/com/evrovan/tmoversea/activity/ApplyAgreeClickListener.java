/*
 * Click handler for a pending request row that makes no network call. It passes the row's
 * apply-bind id and the request-succeed icon to the activity, then schedules removal of the row
 * view, the same two steps as AgreeDialogListener's confirm.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;

// Marks the request as handled and removes its row
class ApplyAgreeClickListener implements View.OnClickListener {
    final FamilyManagerActivity activity;
    final ImageView icon;
    final Button approveButton;
    final Button rejectButton;
    final Button cancelButton;
    final int position;
    final View itemView;

    ApplyAgreeClickListener(FamilyManagerActivity activity, ImageView icon, Button ap, Button rj, Button cancel, int pos, View item) {
        this.activity = activity;
        this.icon = icon;
        this.approveButton = ap;
        this.rejectButton = rj;
        this.cancelButton = cancel;
        this.position = pos;
        this.itemView = item;
    }

    @Override
    public void onClick(View view) {
        // position must still index pendingRequests when the click arrives, or get throws.
        activity.markRequestHandled(icon, approveButton, rejectButton, cancelButton, ((RemoveOrApplyRequestBean) activity.pendingRequests.get(position)).getApplybind_id(), R.drawable.icon_requestsucceed);
        activity.removeRowDelayed(position, itemView);
    }
}
