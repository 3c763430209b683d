/*
 * Appends the next page of nearby places to the fence editor's list. On a 200 reply whose data
 * holds pois, it parses them with Gson into Poi objects, adds them to poiList, refreshes the
 * adapter and advances the page counter; load-more stays enabled until page reaches pageCount,
 * when page resets to 0. An empty page shows the empty layout and turns load-more off.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Type;
import java.util.List;

import com.evrovan.tmoversea.bean.Poi;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class EditFenceMorePoiCallback extends HttpCallback {

    final EditFenceActivity activity;

    EditFenceMorePoiCallback(EditFenceActivity activity, Context context, String msg, boolean needStatus) {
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
                        // pageCount is read before parsing, so a data object with pois but no
                        // pageCount throws and is only printed.
                        int pageCount = dataObj.getInt("pageCount");
                        Type listType = new EditFenceMorePoiType(this).getType();
                        List<Poi> tempList = activity.gson.fromJson(dataObj.getString("pois"), listType);

                        if (tempList != null && tempList.size() > 0) {
                            activity.poiList.addAll(tempList);
                            activity.poiTipAdapter.notifyDataSetChanged();
                            activity.nearbyList.setOnItemClickListener(new EditFenceMorePoiItemClick(this));
                            activity.page++;

                            Logger2.debug(activity.logTag, "pageSearch:" + activity.page + " pageCount:" + pageCount);

                            // Example: with pageCount 3, loads that bring page to 1 and 2 keep
                            // load-more on; the load that brings it to 3 resets page to 0 and
                            // disables load-more.
                            if (activity.page >= pageCount) {
                                activity.page = 0;
                                activity.nearbyList.setLoadMoreEnabled(false);
                            } else {
                                activity.nearbyList.setLoadMoreEnabled(true);
                            }

                            // INVISIBLE hides the empty layout but keeps its space in the layout.
                            activity.emptyLayout.setVisibility(View.INVISIBLE);
                        } else {
                            activity.emptyLayout.setVisibility(View.VISIBLE);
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
