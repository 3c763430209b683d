package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.BasePageDataBean;
import com.evrovan.tmoversea.http.HttpResultListener;
import com.evrovan.tmoversea.utils.ToastHelper;

/**
 * The server took the friend circle's new visibility: the page shows it. An error shows the
 * server's message and the switch stays.
 */
class TimelineOpenListener implements HttpResultListener<BasePageDataBean> {
    final TimoSetPrivacyFragment fragment;
    final int open;

    TimelineOpenListener(TimoSetPrivacyFragment fragment, int open) {
        this.fragment = fragment;
        this.open = open;
    }

    @Override
    public void onSuccess(BasePageDataBean result) {
        fragment.timelineOpen = open;
        if (fragment.isAdded()) {
            fragment.showSwitch();
        }
    }

    @Override
    public void onError(int code, String message) {
        ToastHelper.showToast(message);
    }
}
