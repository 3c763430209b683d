package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.bean.Poi;
import com.evrovan.tmoversea.bean.PoiTip;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The place a chosen suggestion stands for: the map moves to it as to a chosen search result.
 */
class EditFencePoiDetailCallback extends HttpCallback {
    final EditFenceActivity activity;
    final PoiTip poiTip;

    EditFencePoiDetailCallback(EditFenceActivity activity, Context context, String url, boolean needStatus,
                               PoiTip poiTip) {
        super(context, url, needStatus);
        this.activity = activity;
        this.poiTip = poiTip;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.getInt("code") == 200) {
                Poi poi = activity.gson.fromJson(response.getJSONObject("data").getString("poi"), Poi.class);
                activity.onPoiSelected(poi);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
