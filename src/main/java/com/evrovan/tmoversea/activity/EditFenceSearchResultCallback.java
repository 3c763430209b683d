package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/**
 * The first page of a keyword search: listed as the first page of nearby places is, without the
 * "nearby" heading.
 */
class EditFenceSearchResultCallback extends EditFenceSearchCallback {

    EditFenceSearchResultCallback(EditFenceActivity activity, Context context, String url, boolean needStatus) {
        super(activity, context, url, needStatus);
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        activity.nearbyStatusText.setVisibility(View.GONE);
    }
}
