package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The family's members from the server: they replace the members of the kept user info, which is
 * saved again, and the family page shows them.
 */
class FamilyListCallback extends HttpCallback {

    final FamilyManagerActivity activity;

    FamilyListCallback(FamilyManagerActivity activity, Context context, String url, boolean printResp) {
        super(context, url, printResp);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.getInt("code") != 200) {
                return;
            }
            String members = response.getJSONObject("data").getJSONArray("members").toString();
            AppGlobals.currentUserInfo.members = new Gson().fromJson(members, new TypeToken<ArrayList<UserInfo.Member>>() { }.getType());
            AppUtils.saveUserInfo(activity, AppGlobals.currentUserInfo, activity.getPrefString("token", ""));
            activity.refreshMemberRows(1);
            activity.refreshMemberRows(2);
        } catch (JSONException e) {
            Logger2.error(activity.tag, e.getMessage(), e);
        }
    }
}
