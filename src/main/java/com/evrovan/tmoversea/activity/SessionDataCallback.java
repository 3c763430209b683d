/*
 * Stores the session list passed as params[0] on SessionActivity, then calls updateSessions and
 * refreshAdapter in that order.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.List;

class SessionDataCallback implements ResultCallback {

    final SessionActivity activity;

    SessionDataCallback(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... params) {
        activity.fetchedSessions = (List) params[0];
        activity.updateSessions();
        activity.refreshAdapter();
    }

    @Override
    public void onFailure(Object... params) {

    }
}
