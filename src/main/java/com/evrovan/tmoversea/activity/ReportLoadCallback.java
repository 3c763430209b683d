package com.evrovan.tmoversea.activity;

import com.google.gson.Gson;
import com.evrovan.tmoversea.bean.MedicalReportBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.dataManager.UserDataStore;

/**
 * Caches the report the server sent for the body info (the raw "data" text) and shows it.
 */
class ReportLoadCallback implements ResultCallback {
    final HealthReportActivity activity;

    ReportLoadCallback(HealthReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        String data = (String) results[0];
        UserDataStore.saveIfNotEmpty(activity.userId, data);
        MedicalReportBean report = new Gson().fromJson(data, MedicalReportBean.class);
        if (report != null) {
            activity.report = report;
            activity.refreshView();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
