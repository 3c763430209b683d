/*
 * Handles a result whose first argument must be a JSONObject and acts on its code: 5000 shows a
 * message dialog with the no_devices string, 5001 opens SendToTimoDialogActivity with state 2, 200
 * opens it with state 1, and any other code does nothing.
 */
package com.evrovan.tmoversea.dialog;

import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.SendToTimoDialogActivity;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SendToTimoCallback implements ResultCallback {

        final Context context;

        SendToTimoCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(Object... args) {
            try {
                JSONObject jsonObject = (JSONObject) args[0];
                // A missing code or one that is not a number throws JSONException, which is caught
                // and printed so nothing is shown; for 5000 the context must be an Activity, as
                // showMessageDialog casts it.
                if (jsonObject.getInt("code") == 5000) {
                    DialogUtils.showMessageDialog(context, StringUtils.getString3(R.string.no_devices));
                } else if (jsonObject.getInt("code") == 5001) {
                    Intent mIntent = new Intent(context, SendToTimoDialogActivity.class);
                    mIntent.putExtra("state", 2);
                    context.startActivity(mIntent);
                } else if (jsonObject.getInt("code") == 200) {
                    Intent mIntent = new Intent(context, SendToTimoDialogActivity.class);
                    mIntent.putExtra("state", 1);
                    context.startActivity(mIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Object... args) {

        }
    }
