package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.TimoSetPrivacyStatusBean;
import com.evrovan.tmoversea.http.HttpResultListener;
import com.evrovan.tmoversea.utils.ToastHelper;

/**
 * The watch's privacy came: the page shows it. An error shows the server's message.
 */
class PrivacyStatusListener implements HttpResultListener<TimoSetPrivacyStatusBean> {
    final TimoSetPrivacyFragment fragment;

    PrivacyStatusListener(TimoSetPrivacyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TimoSetPrivacyStatusBean result) {
        if (result != null && fragment.isAdded()) {
            fragment.timelineOpen = result.timeline_open;
            fragment.showSwitch();
        }
    }

    @Override
    public void onError(int code, String message) {
        ToastHelper.showToast(message);
    }
}
