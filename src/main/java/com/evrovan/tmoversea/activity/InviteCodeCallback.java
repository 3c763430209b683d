package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a submitted invitation code: a valid code names the family's child, and the user goes
 * on to pick a role (RelationShipActivity) with the code; any other answer shows the server's
 * message in the screen's hint.
 */
final class InviteCodeCallback extends HttpCallback {

    final InputInvitationCodeActivity activity;

    InviteCodeCallback(InputInvitationCodeActivity activity, Context context, String url, boolean useCache) {
        super(context, url, useCache);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.getInt("code") == 200) {
                JSONObject data = response.getJSONObject("data");
                Intent intent = new Intent(activity, RelationShipActivity.class);
                intent.putExtra("code", activity.invitationCode);
                intent.putExtra("baby_name", data.optString("baby_name"));
                intent.putExtra("baby_photo", data.optString("baby_photo"));
                activity.startActivity(intent);
                activity.finish();
            } else {
                showHint(response.optString("message"));
            }
        } catch (JSONException e) {
            Logger2.error(activity.tag, e.getMessage(), e);
            showHint(activity.getString(R.string.error_data));
        }
    }

    @Override
    public void onError(Throwable error) {
        showHint(activity.getString(R.string.error_network));
    }

    private void showHint(String message) {
        activity.hintText.setText(message);
        activity.hintText.setVisibility(View.VISIBLE);
    }
}
