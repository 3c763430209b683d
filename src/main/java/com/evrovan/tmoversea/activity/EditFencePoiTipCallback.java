/*
 * Fills the fence editor's search suggestion list. On a 200 reply whose data contains pois, it
 * shows the list, parses the pois with Gson into PoiTip objects, replaces poiTipList, builds a
 * fresh PoiAdapter and wires item clicks; any other reply leaves the list untouched, and JSON
 * errors are only printed.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Type;

import com.evrovan.tmoversea.adapter.PoiAdapter;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class EditFencePoiTipCallback extends HttpCallback {

    final EditFenceActivity activity;

    EditFencePoiTipCallback(EditFenceActivity activity, Context context, String msg, boolean needStatus) {
        super(context, msg, needStatus);
        this.activity = activity;

    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.getInt("code") == 200) {
                if (response.has("data")) {
                    JSONObject dataObj = response.getJSONObject("data");

                    if (dataObj.has("pois")) {
                        activity.searchResultList.setVisibility(View.VISIBLE);
                        Type jsonType = new EditFencePoiTipType(this).getType();
                        activity.poiTipList = activity.gson.fromJson(dataObj.getString("pois"), jsonType);
                        // A new adapter per reply means the list shows only the latest query's
                        // suggestions, with no paging.
                        activity.poiAdapter = new PoiAdapter(activity, activity.poiTipList);
                        activity.searchResultList.setAdapter(activity.poiAdapter);
                        activity.searchResultList.setOnItemClickListener(new EditFencePoiTipItemClick(this));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
    }
}
