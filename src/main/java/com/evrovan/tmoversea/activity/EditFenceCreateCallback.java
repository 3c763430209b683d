package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.database.FenceDatabase;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * The answer to saving a new fence: on success the fence takes the id the server gave it and the
 * position sent (Mercator metres), is stored with the other fences and the screen closes. The
 * spinner the save showed stops either way.
 */
class EditFenceCreateCallback extends HttpCallback {
    final EditFenceActivity activity;
    final double longitude;
    final double latitude;

    EditFenceCreateCallback(EditFenceActivity activity, Context context, String url, boolean needStatus,
                            double longitude, double latitude) {
        super(context, url, needStatus);
        this.activity = activity;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.bottomPanel.setVisibility(View.GONE);
        try {
            if (response.getInt("code") == 200) {
                activity.fence.setId(response.getJSONObject("data").getInt("id"));
                activity.fence.setLongitude(longitude);
                activity.fence.setLatitude(latitude);
                FenceDatabase.getInstance().saveAll(Collections.singletonList(activity.fence));
                Toast.makeText(activity, activity.getString(R.string.fence_saved), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.bottomPanel.setVisibility(View.GONE);
        super.onFailure(error);
    }
}
