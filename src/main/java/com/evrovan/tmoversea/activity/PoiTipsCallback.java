package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.adapter.PoiAdapter;
import com.evrovan.tmoversea.bean.PoiTip;
import com.evrovan.tmoversea.http.HttpCallback;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Shows the suggestions for the typed keyword; a tap on one hands it back to the caller.
 */
class PoiTipsCallback extends HttpCallback implements AdapterView.OnItemClickListener {
    final PoiSearchActivity activity;

    PoiTipsCallback(PoiSearchActivity activity, Context context, String url, boolean needStatus) {
        super(context, url, needStatus);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.getInt("code") == 200) {
                activity.poiTips = activity.gson.fromJson(response.getJSONObject("data").getString("pois"),
                        new TypeToken<List<PoiTip>>() { }.getType());
                activity.poiAdapter = new PoiAdapter(activity, activity.poiTips);
                activity.resultList.setAdapter(activity.poiAdapter);
                activity.resultList.setOnItemClickListener(this);
                activity.resultList.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiSearchActivity.selectTip(activity, activity.poiTips.get(position));
    }
}
