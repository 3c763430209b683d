/*
 * Finishes a subscribe request. The loading bar is hidden in both cases. On failure,
 * column.isSubscribed is inverted before the button is redrawn, so the button shows the opposite
 * of the flag's value when the failure arrived.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.dataManager.ResultCallback;

class SubscribeCallback implements ResultCallback {
    final NewsColumnActivity activity;

    SubscribeCallback(NewsColumnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... result) {
        activity.loadingBar.setVisibility(View.GONE);
        activity.updateSubscribeButton();
    }

    @Override
    public void onFailure(Object... result) {
        activity.loadingBar.setVisibility(View.GONE);
        activity.column.isSubscribed = !activity.column.isSubscribed;
        activity.updateSubscribeButton();
    }
}
