/*
 * Turns a flow-list HTTP response into a checked list of FlowBean objects for a ResultCallback.
 * The string under data.dynamics is parsed with the shared BaseDataManager Gson and a
 * FlowBeanListType. Entries whose type lies outside 1 to 23 are removed and the rest are
 * converted. When cacheMode is 1, the list is written to FlowCache under cacheKey before the
 * callback receives it, so the cache already holds the filtered list. Transport errors pass
 * through the base handler and then reach onFailure.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.FlowBean;
import com.evrovan.tmoversea.http.HttpCallback;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class FlowListCallback extends HttpCallback {

    final ResultCallback callback;
    final Context context;
    final String cacheKey;
    /**
     * Only the value 1 turns on writing to FlowCache; any other value skips the cache.
     */
    final int cacheMode;

    FlowListCallback(Context context, String tag, boolean isCurrentTask, int cacheMode
            , Context appContext, String cacheKey, ResultCallback callback) {
        super(context, tag, isCurrentTask);
        this.cacheMode = cacheMode;
        // The cache write uses appContext, which is kept apart from the context given to the base
        // class.
        this.context = appContext;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            // Only a 200 code with a data object is delivered as a success; any other response
            // is reported to the callback as a failure.
            if (result != null && result.getInt("code") == 200 && result.has("data")) {

                JSONObject data = result.getJSONObject("data");
                Type typeList = new FlowBeanListType(this).getType();
                List<FlowBean<?>> flowBeans = BaseDataManager.gson.fromJson(data.getString("dynamics"), typeList);

                // An explicit iterator lets rejected entries be removed inside the loop; removing
                // during a for-each would throw ConcurrentModificationException. For example,
                // entries with type 0 or 24 are dropped, while type 5 is converted.
                Iterator<FlowBean<?>> iterator = flowBeans.iterator();
                while (iterator.hasNext()) {
                    FlowBean<?> flowBean = iterator.next();
                    // 数据验证
                    if (flowBean.type < 1 || flowBean.type > 23) {
                        iterator.remove();
                    } else {
                        flowBean.convert(BaseDataManager.gson);
                    }
                }

                if (cacheMode == 1) {
                    FlowCache.saveFlows(context, cacheKey, flowBeans);
                }
                if (callback != null) {
                    callback.onSuccess(flowBeans);
                }
            } else if (callback != null) {
                callback.onFailure(new IllegalStateException(String.valueOf(result)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable th) {
        super.onFailure(th);
        if (callback != null) {
            callback.onFailure(th);
        }
    }
}
