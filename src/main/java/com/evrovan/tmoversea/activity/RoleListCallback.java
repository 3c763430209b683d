package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.adapter.RoleListAdapter;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's role list: kept as the role preference, split into the list's level 1 roles and
 * the level 2 roles, and shown with the current role highlighted.
 */
class RoleListCallback extends HttpCallback {

    final RoleChoiceActivity activity;

    RoleListCallback(RoleChoiceActivity activity, Context context, String respFilter, boolean printResp) {
        super(context, respFilter, printResp);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            if (jsonResp.getInt("code") != 200) {
                return;
            }
            activity.userManager.setRole(jsonResp.getJSONArray("data").toString());
            activity.allRoles = activity.userManager.getRole();
            activity.systemRoles = AppUtils.filterRolesByLevel(activity.allRoles, 1);
            activity.customRoles = AppUtils.filterRolesByLevel(activity.allRoles, 2);
            activity.roleAdapter = new RoleListAdapter(activity, activity.systemRoles);
            activity.highlightCurrentRole();
        } catch (JSONException e) {
            Logger2.error("RoleListCallback", e.getMessage(), e);
        }
    }
}
