package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.util.Map;
import java.util.TreeMap;

/**
 * The renew button of the renewal reminder: marks the reminder as shown for the device's bucket,
 * closes it and opens the watch's service page in the web screen, the way the renewal push does.
 */
final class RenewListener implements View.OnClickListener {

    /** The in-app web screen; named, not linked, as it is built with the pages it shows. */
    private static final String WEB_SCREEN = "com.evrovan.tmoversea.activity.HowDownAppActivity";

    final DeviceBean mInfo;
    final Context context;
    final AlertDialog dialog;

    RenewListener(DeviceBean mInfo, Context context, AlertDialog dialog) {
        this.mInfo = mInfo;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.markRenewalShown(mInfo);
        dialog.dismiss();
        StatsReporter.reportClick("setting", "renewals");
        Map<String, String> params = new TreeMap<String, String>();
        params.put("id", mInfo.getUser_id());
        params.put("stamp", "" + System.currentTimeMillis());
        params.put("token", AppPreferences.getInstance().getToken());
        Intent intent = new Intent();
        intent.setClassName(context, WEB_SCREEN);
        intent.putExtra("id", mInfo.getUser_id());
        intent.putExtra("url", AppUtils.buildSignedParams(ApiUrls.BASE_URL + "/mall/info.do?", params, ""));
        context.startActivity(intent);
    }
}
