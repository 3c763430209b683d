/*
 * Dialog callback holding the views and list position of one pending request row. On confirm it
 * passes the row's apply-bind id and the request-succeed icon to the activity, then asks the
 * activity to remove the row after a delay. Cancel does nothing.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;
import com.evrovan.tmoversea.dialog.DialogCallback;

// On confirmation, marks the request as handled and removes its row
class AgreeDialogListener implements DialogCallback {
    final FamilyManagerActivity activity;
    final ImageView icon;
    final Button approveButton;
    final Button rejectButton;
    final Button cancelButton;
    final int position;
    final View itemView;

    AgreeDialogListener(FamilyManagerActivity activity, ImageView icon, Button approveButton, Button rejectButton, Button cancelButton, int position, View itemView) {
        this.activity = activity;
        this.icon = icon;
        this.approveButton = approveButton;
        this.rejectButton = rejectButton;
        this.cancelButton = cancelButton;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onConfirm() {
        // The id is read from pendingRequests only when the dialog is confirmed, so position must
        // still index that list at that moment or get throws.
        activity.markRequestHandled(icon, approveButton, rejectButton, cancelButton, ((RemoveOrApplyRequestBean) activity.pendingRequests.get(position)).getApplybind_id(), R.drawable.icon_requestsucceed);
        activity.removeRowDelayed(position, itemView);
    }

    @Override
    public void onCancel() {
    }
}
