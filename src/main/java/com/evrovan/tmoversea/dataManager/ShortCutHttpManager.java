package com.evrovan.tmoversea.dataManager;

import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;

import org.json.JSONArray;

import java.util.List;

/**
 * The quick-reply phrases of one watch (its key) on the server: requestPhrases fetches them (the
 * answer is saved under the key and handed on as a list), uploadPhrases replaces them with the
 * given list in its order.
 */
public class ShortCutHttpManager extends BaseDataManager {

    public void requestPhrases(String key, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("mac", key);
        httpClient.get(ApiUrls.SHORTCUT_PHRASE_URL, params,
                new ShortCutPhraseCallback(this, context, ApiUrls.SHORTCUT_PHRASE_URL, true, key, callback));
    }

    public void uploadPhrases(String key, List<String> phrases, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("mac", key);
        params.put("shortcut_phrase", new JSONArray(phrases).toString());
        httpClient.post(ApiUrls.SET_SHORTCUT_PHRASE_URL, params,
                new ShortCutResultCallback(this, context, ApiUrls.SET_SHORTCUT_PHRASE_URL, true, callback));
    }
}
