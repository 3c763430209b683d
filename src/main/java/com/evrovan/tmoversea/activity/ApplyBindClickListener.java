/*
 * Click handler for a pending request row that checks connectivity first. When connected, it
 * forwards the row's views, apply-bind id, position and the first entry of values to the
 * activity's agree request. Otherwise it only shows a short no-network toast.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;
import com.evrovan.tmoversea.utils.NetworkUtils;

// Sends the agree request when a network is available
class ApplyBindClickListener implements View.OnClickListener {
    final FamilyManagerActivity activity;
    final ImageView icon;
    final Button approveButton;
    final Button rejectButton;
    final Button cancelButton;
    final int position;
    final View itemView;
    /**
     * Only values[0] is read, and only at click time, so whatever that slot holds when the button
     * is pressed is what gets sent.
     */
    final String[] values;

    ApplyBindClickListener(FamilyManagerActivity activity, ImageView icon, Button ap, Button rj, Button cancel, int pos, View item, String[] values) {
        this.activity = activity;
        this.icon = icon;
        this.approveButton = ap;
        this.rejectButton = rj;
        this.cancelButton = cancel;
        this.position = pos;
        this.itemView = item;
        this.values = values;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isConnected()) {
            activity.agreeRequest(icon, approveButton, rejectButton, cancelButton, ((RemoveOrApplyRequestBean) activity.pendingRequests.get(position)).getApplybind_id(), position, itemView, values[0]);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_usable_network), 0).show();
        }
    }
}
