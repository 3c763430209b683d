/*
 * Handles the first page of a nearby-place search for the fence editor. On a 200 reply with pois,
 * it replaces poiList with the Gson-parsed Poi list, builds a new PoiTipAdapter, shows the list
 * and wires item clicks, then advances the page counter that the next-page callback continues
 * from. When page reaches pageCount, the counter returns to 0 and load-more is disabled; an empty
 * result shows the empty layout, hides the status text and also resets paging.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Type;

import com.evrovan.tmoversea.adapter.PoiTipAdapter;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class EditFenceSearchCallback extends HttpCallback {

    final EditFenceActivity activity;

    EditFenceSearchCallback(EditFenceActivity activity, Context context, String msg, boolean needStatus) {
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
                        int pageCount = dataObj.getInt("pageCount");

                        Type listType = new EditFenceSearchPoiType(this).getType();

                        // Assigning a new list here, unlike the append in the next-page handler,
                        // discards earlier results.
                        activity.poiList = activity.gson.fromJson(dataObj.getString("pois"), listType);

                        if (activity.poiList != null && activity.poiList.size() > 0) {
                            activity.poiTipAdapter = new PoiTipAdapter(activity, activity.poiList, 4098);
                            activity.nearbyList.setAdapter(activity.poiTipAdapter);
                            activity.nearbyList.setVisibility(View.VISIBLE);
                            activity.nearbyList.setOnItemClickListener(new EditFenceSearchItemClick(this));
                            activity.page++;

                            Logger2.debug(activity.logTag, "pageSearch:" + activity.page + " pageCount:" + pageCount);

                            // With pageCount 1, the first page sets page to 1, which reaches the
                            // limit, so page becomes 0 and load-more is switched off.
                            if (activity.page >= pageCount) {
                                activity.page = 0;
                                activity.nearbyList.setLoadMoreEnabled(false);
                            } else {
                                activity.nearbyList.setLoadMoreEnabled(true);
                            }

                            activity.emptyLayout.setVisibility(View.GONE);
                            // The status text shows only alongside results and is hidden for an
                            // empty search.
                            activity.nearbyStatusText.setVisibility(View.VISIBLE);
                        } else {
                            activity.emptyLayout.setVisibility(View.VISIBLE);
                            activity.nearbyStatusText.setVisibility(View.GONE);
                            activity.page = 0;
                            activity.nearbyList.setLoadMoreEnabled(false);
                        }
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
