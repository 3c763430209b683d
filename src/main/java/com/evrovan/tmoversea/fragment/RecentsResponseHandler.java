/*
 * Handles the recent-calls response for InterceptCallFragment. A valid response replaces the
 * stored recents in RecentCallDbManager and hands the parsed list to the fragment's
 * filterRecentCalls. It then binds fragment.recentList to the adapter, creating the adapter if
 * needed, and refreshes the views. JSON errors are printed, and failures are passed on to
 * HttpCallback.
 */
package com.evrovan.tmoversea.fragment;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.tmoversea.bean.RecentBean;
import com.evrovan.tmoversea.database.RecentCallDbManager;
import com.evrovan.tmoversea.http.HttpCallback;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RecentsResponseHandler extends HttpCallback {

    final InterceptCallFragment fragment;

    RecentsResponseHandler(InterceptCallFragment interceptCallFragment,
            Context context, String url, boolean showDialog,
            String userId) {
        super(context, url, showDialog);
        this.fragment = interceptCallFragment;
        this.userId = userId;
    }

    private final String userId;

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // Any response without code 200 and a data object stops here, leaving the database and
            // the views as they were.
            if (response == null || response.getInt("code") != 200
                    || !response.has("data")) {
                return;
            }

            response = response.getJSONObject("data");
            final Type type = new RecentBeanListTypeToken(this).getType();
            if (response.has("recents")) {
                // The stored recents are cleared whenever recents is present, so an empty array
                // leaves the store empty. filterRecentCalls is then skipped, and the adapter shows
                // whatever fragment.recentList already holds.
                RecentCallDbManager.getInstance().clearRecents();
                List<RecentBean> tmpRecentList = new Gson().fromJson(
                         response.getString("recents"), type);
                if (tmpRecentList != null && tmpRecentList.size() > 0) {
                    RecentCallDbManager.getInstance().saveRecents(userId, tmpRecentList);
                    fragment.filterRecentCalls(tmpRecentList);
                }
                if(fragment.adapter == null){
                    // The adapter is bound to fragment.recentList rather than to the parsed
                    // tmpRecentList.
                    fragment.adapter = new RecentCallAdapter(fragment, fragment.context, fragment.recentList);
                    fragment.adapter.notifyDataSetChanged();
                }else{
                    fragment.adapter.setItems(fragment.recentList);
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.updateViews();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
    }
}
