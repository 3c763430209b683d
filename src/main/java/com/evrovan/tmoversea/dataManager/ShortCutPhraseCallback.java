/*
 * Reads shortcut phrases from a response. On code 200 it copies data.shortcut_phrase into a
 * List<String>, saves the JSON array under key through BaseDataManager.preferences, and then
 * reports the list. Other codes report onFailure(code, message), with an empty message when the
 * body has none. Network failures show the network_fail toast and report "-1" with the exception's
 * message, without calling super.onFailure. Exceptions in success handling are only logged.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

class ShortCutPhraseCallback extends HttpCallback{


    final ShortCutHttpManager manager;
    final String key;
    final ResultCallback callback;

    ShortCutPhraseCallback(ShortCutHttpManager manager, Context context, String url, boolean needLogin, String key, ResultCallback callback) {
        super(context, url, needLogin);
        this.manager = manager;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            int code = json.getInt("code");
            if(code == 200){
                Logger2.debug("ShortCutHttpManager", "getshortcutphrase info============" + json.toString());
                JSONObject jobj = json.getJSONObject("data");
                List<String> list = new ArrayList<>();
                // A 200 response without shortcut_phrase neither saves anything nor calls the
                // callback.
                if(jobj.has("shortcut_phrase")) {
                    JSONArray array = jobj.getJSONArray("shortcut_phrase");
                    for(int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                    // The array is saved after the list is built, and the callback hears of it
                    // only once the save call has returned.
                    BaseDataManager.preferences.saveShortCut(key, array);
                    if(callback != null) {
                        callback.onSuccess(list);
                    }
                }
            }else if(callback != null){
                // message stays empty when the body has no message field, so the callback always
                // gets a non-null string.
                String message = "";
                if(json.has("message")){
                    message = json.getString("message");

                }
                callback.onFailure(code, message);

            }

           
        } catch (Exception e) {
            Logger2.error("ShortCutHttpManager", e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        ToastHelper.showToastRes(R.string.network_fail);
        if(callback != null){
            callback.onFailure("-1", e.getLocalizedMessage());
        }

    }

}
