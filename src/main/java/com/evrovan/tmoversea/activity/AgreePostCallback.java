/*
 * Response handler for the agree request of one pending request row, built with that row's views,
 * list position, a message string and the row view. A reply code of 200 updates the row in place.
 * A code above 1000 that carries a message hands the server's text and the held views back to the
 * activity's confirm dialog, and any other code is ignored. Parse errors are only logged, and a
 * transport failure shows a short network toast.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

// Handles the response of the agree request
class AgreePostCallback extends HttpCallback {
    final FamilyManagerActivity activity;
    final ImageView icon;
    final Button approveButton;
    final Button rejectButton;
    final Button cancelButton;
    final int position;
    /**
     * Passed through unchanged as the first text argument of the confirm dialog opened for an
     * error code.
     */
    final String message;
    final View itemView;

    AgreePostCallback(FamilyManagerActivity activity, Context ctx, String tag, boolean showProgress, ImageView icon, Button approveButton, Button rejectButton,
            Button cancelButton, int position, String message, View itemView) {
        super(ctx, tag, showProgress);
        this.activity = activity;
        this.icon = icon;
        this.approveButton = approveButton;
        this.rejectButton = rejectButton;
        this.cancelButton = cancelButton;
        this.position = position;
        this.message = message;
        this.itemView = itemView;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            int code = json.getInt("code");
            if (code == 200) {
                // Code 200 marks the request handled, using the request-succeed icon.
                activity.markRequestHandled(icon, approveButton, rejectButton, cancelButton, ((RemoveOrApplyRequestBean) activity.pendingRequests.get(position)).getApplybind_id(), R.drawable.icon_requestsucceed);
                AppUtils.saveLog(activity.tag + ".sendAgreePost() send success");
            } else if (code > 1000 && json.has("message")) {
                activity.confirmRequestDialog(icon, message, approveButton, rejectButton, cancelButton, json.getString("message"), position, itemView);
            }
        } catch (JsonSyntaxException e) {
            Logger2.debug(activity.tag, e.getMessage());
        } catch (JSONException e) {
            Logger2.debug(activity.tag, e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, activity.getString(R.string.no_usable_network), 0).show();
    }
}
