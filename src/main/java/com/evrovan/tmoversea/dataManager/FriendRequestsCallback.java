package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.TMFriendBean;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's pending friend requests ("requests" in the answer's data): handed on as a list, and
 * their number kept as the watch's friend red dot.
 */
final class FriendRequestsCallback extends FriendStatusCallback {
    final String userKey;
    private List<TMFriendBean> requests = new ArrayList<TMFriendBean>();

    FriendRequestsCallback(Context context, String url, boolean needToken, String userKey, ResultCallback callback) {
        super(context, url, needToken, callback);
        this.userKey = userKey;
    }

    @Override
    public void onResponse(JSONObject json) {
        try {
            if (json.getInt("code") == 200 && json.has("data") && json.getJSONObject("data").has("requests")) {
                requests = BaseDataManager.gson.fromJson(json.getJSONObject("data").getJSONArray("requests").toString(),
                        new TypeToken<List<TMFriendBean>>() { }.getType());
                AppPreferences.getInstance().setFriendApplysPoint(userKey, requests.size());
            }
        } catch (JSONException e) {
            FriendApi.invokeFailure(callback);
            return;
        }
        super.onResponse(json);
    }

    @Override
    Object[] results() {
        return new Object[] {requests};
    }
}
