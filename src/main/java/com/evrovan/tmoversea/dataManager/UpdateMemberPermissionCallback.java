/*
 * Handles the reply to saving a member. On code 200 it stores the member through DeviceStateUtil,
 * hands the whole reply to the listener, and copies the new permission onto each cached member in
 * AppGlobals.currentUserInfo with the same user_id. Otherwise it shows the server's message when
 * present and calls onFailure(). A network failure calls onFailure() and shows the accessFailure
 * toast.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.DeviceStateUtil;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

final class UpdateMemberPermissionCallback extends HttpCallback {
    final Member member;
    final ResultCallback listener;

    UpdateMemberPermissionCallback(Context context, String url, boolean showLoading, Member member, ResultCallback listener) {
        super(context, url, showLoading);
        this.member = member;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.getInt("code") == 200) {
                DeviceStateUtil.updateMember(member);
                if (listener != null) {
                    // The listener runs before the loop below, so while it runs
                    // AppGlobals.currentUserInfo still holds the old permission.
                    listener.onSuccess(response);
                }
                for (int i = 0; i < AppGlobals.currentUserInfo.members.size(); i++) {
                    // An exception here, such as from a null member.user_id, reaches the catch
                    // after onSuccess was already called, so the listener then gets onFailure as
                    // well.
                    if (member.user_id.equals(AppGlobals.currentUserInfo.members.get(i).user_id)) {
                        AppGlobals.currentUserInfo.members.get(i).permission = member.permission;
                    }
                }
            } else {
                if (response.has("message")) {
                    ToastHelper.showToast(response.getString("message"));
                }
                if (listener != null) {
                    listener.onFailure();
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (listener != null) {
            listener.onFailure();
        }
        ToastHelper.showToastRes(R.string.accessFailure);
    }
}
