package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.google.android.gms.maps.model.CameraPosition;

import org.json.JSONObject;

/**
 * The answer to sharing the map's centre with a member: a toast says whether it went.
 */
class LocationUploadCallback extends HttpCallback {
    final LocationActivity activity;
    final CameraPosition position;

    LocationUploadCallback(LocationActivity activity, Context context, String url, boolean useCache, CameraPosition position) {
        super(context, url, useCache);
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(JSONObject response) {
        boolean shared = response != null && response.optInt("code") == 200;
        Toast.makeText(activity, shared ? R.string.location_shared : R.string.location_share_failed,
                Toast.LENGTH_SHORT).show();
    }
}
