package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.bean.FenceBean;
import com.evrovan.tmoversea.database.FenceDatabase;
import com.evrovan.tmoversea.http.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The family's fences for the location map: they replace the stored ones and are drawn.
 */
class FenceCallback extends HttpCallback {
    final LocationActivity activity;

    FenceCallback(LocationActivity activity, Context context, String url, boolean useCache) {
        super(context, url, useCache);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.getInt("code") == 200) {
                List<FenceBean> fences = new Gson().fromJson(response.getJSONObject("data").getString("fences"),
                        new TypeToken<List<FenceBean>>() { }.getType());
                FenceDatabase.getInstance().clearAll();
                FenceDatabase.getInstance().saveAll(fences);
                activity.renderFences(fences);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
