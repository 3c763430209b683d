/*
 * Turns album list responses into a List<AlbumBean> for a ResultCallback. The list comes from the
 * live response, or from the cached response after a failure or on a cache load. A live success
 * needs code 200 and reads data.albums, and both cache paths read the same data.albums field from
 * getCachedResponse(). All three paths report only through callback.onSuccess, so a failure with
 * no usable cache never reaches the callback. JSON errors are printed and swallowed.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

final class AlbumListCallback extends HttpCallback {
    final ResultCallback callback;

    AlbumListCallback(Context context, String url, boolean needLogin, ResultCallback callback) {
        super(context, url, needLogin);
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            // A null body, or any code other than 200, ends here without calling the callback.
            if (json != null && json.getInt("code") == 200) {

                // The type token keeps the generic List<AlbumBean> type, so Gson builds AlbumBean
                // elements rather than untyped maps.
                Type type = new AlbumListTypeToken(this).getType();
                List<AlbumBean> list = BaseDataManager.gson.fromJson(json.getJSONObject("data").getString("albums"), type);

                if(callback != null){
                    callback.onSuccess(list);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // super.onFailure runs first, so the base class handles the failure before any cached list
        // is offered.
        super.onFailure(e);
        // fall back to the cached response
        if(callback != null){
            try {
                String res = getCachedResponse();
                // Only a non-null cached response that is not the string "60" is parsed; in any
                // other case the callback hears nothing.
                if (res!=null && res!="60" && !"60".equals(res)) {
                    JSONObject json = new JSONObject(res);
                    Type type = new AlbumCacheTypeToken(this).getType();
                    List<AlbumBean> list = BaseDataManager.gson.fromJson(json.getJSONObject("data").getString("albums"), type);
                    if(callback != null){
                        Logger2.info("HttpManager", "[onCache] list"+  list.size());
                        callback.onSuccess(list);
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Same parsing as the cache path in onFailure, but it is entered directly and does not call
     * super.onFailure.
     */
    @Override
    public void loadFromCache() {
        if(callback != null){
            try {
                String res = getCachedResponse();
                if (res!=null && res!="60" && !"60".equals(res)) {
                    JSONObject json = new JSONObject(res);
                    Type type = new AlbumCacheListType(this).getType();
                    List<AlbumBean> list = BaseDataManager.gson.fromJson(json.getJSONObject("data").getString("albums"), type);
                    if(callback != null){
                        Logger2.info("HttpManager", "[onCache] list"+  list.size());
                        callback.onSuccess(list);
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

}
