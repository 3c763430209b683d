/*
 * HTTP callback that checks for an app update from SetActivity. A parsed config is stored in
 * activity.versionInfo and compared by checkUpdate, while a null config, a parse error or a failed
 * request starts no update. Each of these branches makes the update button clickable again so the
 * user can check once more.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.utils.UpdateUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckCallback extends HttpCallback
{
    final SetActivity activity;

    UpdateCheckCallback(SetActivity setactivity, Context context, String s, boolean flag)
    {
        super(context, s, flag);
    	activity = setactivity;
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        try
        {
            activity.versionInfo = parseConfig(jsonobject);
            if(activity.versionInfo != null)
            {
                checkUpdate();
            } else
            {
                activity.updateButton.setClickable(true);
            }
        } catch(JsonSyntaxException jsonsyntaxexception)
        {
            activity.updateButton.setClickable(true);
        } catch(JSONException jsonexception)
        {
            activity.updateButton.setClickable(true);
        }
    }

    @Override
    public void onFailure(Throwable throwable)
    {
        ToastHelper.showToastRes(2131165615);
        activity.loadingView.setVisibility(4);
        activity.updateButton.setClickable(true);
    }

    @SuppressLint("InflateParams")
    public void checkUpdate()
    {
        activity.loadingView.setVisibility(4);
        // Installed versionCode of this app, compared below against both codes from the config.
        int i = AppUtils.getAppVersionCode(activity);
        if(activity.versionInfo != null){
            String s = activity.versionInfo.androidV.versionCode;
            int k = 0;
            // A blank versionCode counts as 0 and can never trigger an update; a non-numeric one
            // throws NumberFormatException out of this method.
            if(!AppUtils.isBlank(s))
                k = Integer.parseInt(s);
            String s1 = activity.versionInfo.androidV.manualUpdateCode;
            int l = 0;
            if(!AppUtils.isBlank(s1))
            {
                l = Integer.parseInt(s1);
            }
            // An update starts when the installed code is below either config code, e.g. installed
            // 40 with versionCode 40 and manualUpdateCode 41 still starts it.
            if(i < k || i < l)
            {
                UpdateUtils.init(activity, activity.updateListener);
                // The button is re-enabled right after start, without waiting for the update to
                // finish.
                UpdateUtils.start(false);
                activity.updateButton.setClickable(true);
            } else
            {
                activity.updateButton.setClickable(true);
                BaseActivity.showTip(activity, 2131165618);
            }
        } else
        {
            activity.updateButton.setClickable(true);
            BaseActivity.showTip(activity, 2131165618);
        }
    }

}
