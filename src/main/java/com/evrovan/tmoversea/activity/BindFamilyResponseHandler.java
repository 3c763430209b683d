/*
 * Handles the server reply to a bind-family request from SelectBabysActivity. A reply with code
 * 200 opens BindEndFamilyViewActivity with the stored token and closes the selecting screen. Any
 * other code, a parse error or a network failure shows a toast, writes a log or does both. Each of
 * those paths sets clickEnabled back to true so members can be tapped again.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class BindFamilyResponseHandler extends HttpCallback {

    final SelectBabysActivity activity;

    BindFamilyResponseHandler(SelectBabysActivity activity, Context context, String TAG, boolean showDialog) {
        super(context, TAG, showDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        try {
            if (data.getInt("code") == 200) {
                Intent intent = new Intent();
                intent.putExtra("token", activity.getStringValue("token", ""));
                intent.setClass(activity, BindEndFamilyViewActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity, data.getString("message"), Toast.LENGTH_SHORT).show();
                // SelectBabyItemClickListener checks clickEnabled and clears it on each member
                // tap. Setting it to true here lets taps through again.
                activity.clickEnabled = true;
            }
        } catch (JsonSyntaxException e) {
            Logger2.error("SelectBabysActivity", e.getMessage(), e);
            Toast.makeText(activity, R.string.error_data, Toast.LENGTH_SHORT).show();
            activity.clickEnabled = true;
        } catch (JSONException e) {
            Logger2.error("SelectBabysActivity", e.getMessage(), e);
            activity.clickEnabled = true;
        }
    }

    @Override
    public void onFailure(Throwable e) {
        Toast.makeText(activity, activity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        activity.clickEnabled = true;
    }
}
