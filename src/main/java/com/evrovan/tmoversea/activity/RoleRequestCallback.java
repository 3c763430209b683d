package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role list answer: its rings are cached as the preinstalled rings, and the role screen shows
 * the level-1 ones with the contact's ring selected.
 */
class RoleRequestCallback extends HttpCallback {

    final PhoneRoleActivity activity;

    RoleRequestCallback(PhoneRoleActivity activity, Context context, String url, boolean showProgress) {
        super(context, url, showProgress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.getInt("code") == 200 && jsonObject.has("data")) {
                activity.ringRepo.setPreinstallRing(jsonObject.getJSONObject("data").getString("rings"));
                List<RingBean> rings = activity.ringRepo.getPreinstallRing();
                activity.ownedRings = rings;
                activity.ringList = AppUtils.filterRingsByLevel(rings, 1);
                activity.ringAdapter.setRings(activity.ringList);
                activity.highlightCurrentRing();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        ToastHelper.showToastRes(2131165615);
    }

}
