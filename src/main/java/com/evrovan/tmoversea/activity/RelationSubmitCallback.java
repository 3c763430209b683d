package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONObject;

/**
 * Answer to the role sent with an invitation code: joined, the family view opens and this screen
 * closes; refused, the server's message shows under the roles.
 */
final class RelationSubmitCallback extends HttpCallback {

    final RelationShipActivity activity;

    RelationSubmitCallback(RelationShipActivity activity, Context context, String url, boolean useCache) {
        super(context, url, useCache);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (response.optInt("code") == 200) {
            activity.startActivity(new Intent(activity, BindEndFamilyViewActivity.class));
            activity.finish();
        } else {
            showError(response.optString("message"));
        }
    }

    @Override
    public void onError(Throwable error) {
        showError(activity.getString(R.string.error_network));
    }

    private void showError(String message) {
        activity.errorText.setText(message);
        activity.errorText.setVisibility(View.VISIBLE);
    }
}
