/*
 * Handles the reply to a child-profile update. On code 200 it stores the edited member through
 * DeviceStateUtil, restarts AppAutoCheck by stopping and then starting it, and calls the
 * listener's no-argument onSuccess. A non-200 code, a JSON error and a network failure all end in
 * onFailure(), and only the network failure also shows a toast.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppAutoCheck;
import com.evrovan.tmoversea.utils.DeviceStateUtil;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

final class UpdateBabyInfoCallback extends HttpCallback {
    final Member member;
    final ResultCallback listener;
    UpdateBabyInfoCallback(Context context, String url, boolean showLoading, Member member, ResultCallback listener) {
        super(context, url, showLoading);
        this.member = member;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.getInt("code") == 200) {
                DeviceStateUtil.updateMember(member);
                AppAutoCheck.stop(BaseDataManager.context);
                AppAutoCheck.start(BaseDataManager.context);
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        } catch (Exception e) {
            // This also covers a reply without "code", for which getInt throws.
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        ToastHelper.showToastRes(R.string.accessFailure);
        if (listener != null) {
            listener.onFailure();
        }
    }
}
