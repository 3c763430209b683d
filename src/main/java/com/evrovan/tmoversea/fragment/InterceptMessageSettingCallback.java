/*
 * Copies the strange-SMS filter value and the carrier-SMS acceptance value from a WatchSettingBean
 * into InterceptMessageFragment, then redraws its switches.
 */
package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.WatchSettingBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * Loads the watch settings into the fragment when they arrive; a failure is ignored.
 */
class InterceptMessageSettingCallback implements ResultCallback {

    final InterceptMessageFragment fragment;

    InterceptMessageSettingCallback(
            InterceptMessageFragment interceptMessageFragment) {
        this.fragment = interceptMessageFragment;
    }

    @Override
    public void onSuccess(Object... result) {
        // Expects the bean as the first result element. The cast throws if a different type
        // arrives first.
        WatchSettingBean bean = (WatchSettingBean) result[0];
        fragment.strangeSmsStatus = bean.strange_sms_filter;
        fragment.carrierSmsStatus = bean.accept_carrier_sms;
        // The redraw comes after both status fields are set, so both icons show the same settings.
        fragment.updateSwitchIcons();
    }

    @Override
    public void onFailure(Object... result) {
    }
}
