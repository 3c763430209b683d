/*
 * Asks the server whether a patch newer than the given version exists. queryNewPatch sends the
 * stored token, the stored user id and the patch version to the patch query URL through the shared
 * httpClient. HotFixQueryCallback handles the reply, with the progress flag set to true.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.Logger2;

public class HotFixHttpManager extends BaseDataManager{
    private final String tag = HotFixHttpManager.class.getSimpleName();
    private Context context2;

    private HotFixHttpManager() {
    }

    public HotFixHttpManager(Context context) {
        context2 = context;
    }

    public void queryNewPatch(String version,ResultCallback listener) {
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("patch_version",version);
        params.put("user_id", preferences.getUserId());
        Logger2.info("_Tinker_Patch", "httpClient - queryNewPath");
        // The callback receives the static context from BaseDataManager, not context2 from the
        // constructor.
        HttpCallback callback = new HotFixQueryCallback(this, context,
                ApiUrls.QUERY_PATCH_URL, true,listener);
        httpClient.request(ApiUrls.QUERY_PATCH_URL,params,callback);
    }

}
