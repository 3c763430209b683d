package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.adapter.PoiTipAdapter;
import com.evrovan.tmoversea.bean.Poi;
import com.evrovan.tmoversea.http.HttpCallback;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The first page of a place search: the results replace the list (whose first row is the pull
 * header), a tap on one hands it back to the caller, and more pages load while the server has
 * them (pageCount).
 */
class PoiSearchCallback extends HttpCallback implements AdapterView.OnItemClickListener {
    final PoiSearchActivity activity;

    PoiSearchCallback(PoiSearchActivity activity, Context context, String url, boolean needStatus) {
        super(context, url, needStatus);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.getInt("code") == 200) {
                JSONObject data = response.getJSONObject("data");
                List<Poi> pois = activity.gson.fromJson(data.getString("pois"),
                        new TypeToken<List<Poi>>() { }.getType());
                showPage(pois, data.getInt("pageCount"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void showPage(List<Poi> pois, int pageCount) {
        activity.poiResults = pois;
        activity.poiTipAdapter = new PoiTipAdapter(activity, activity.poiResults, 4098);
        activity.pullListView.setAdapter(activity.poiTipAdapter);
        activity.pullListView.setOnItemClickListener(this);
        activity.pullListView.setVisibility(View.VISIBLE);
        nextPage(pageCount);
    }

    final void nextPage(int pageCount) {
        activity.page++;
        if (activity.page >= pageCount) {
            activity.page = 0;
            activity.pullListView.setLoadMoreEnabled(false);
        } else {
            activity.pullListView.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiSearchActivity.selectPoi(activity, activity.poiResults.get(position - 1));
    }
}
