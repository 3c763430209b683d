/*
 * Broadcast receiver that applies a pushed watch config to InterceptMessageFragment. It acts only
 * on the timoconfig action, and only when the bean's baby id equals the fragment's userId. It then
 * copies the setting for the switch chosen by switchType, hides that switch's layout, re-enables
 * the other switch and redraws the icons.
 */
package com.evrovan.tmoversea.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.bean.TimoConfigInfoBean;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;

class TimoConfigReceiver extends BroadcastReceiver {

    final InterceptMessageFragment fragment;

    TimoConfigReceiver(InterceptMessageFragment interceptMessageFragment) {
        this.fragment = interceptMessageFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.evrovan.x1.tcp.action.timoconfig")) {
            TimoConfigInfoBean timoConfigInfoBean = (TimoConfigInfoBean) intent
                    .getSerializableExtra("TimoConfigInfoBean");
            // A blank userId or a different baby id drops the broadcast, so configs for other
            // watches leave this screen alone. Long.parseLong requires userId to be numeric.
            if (AppUtils.isBlank(fragment.userId)
                    || timoConfigInfoBean.getBaby_id() != Long.parseLong(fragment.userId)) {
                return;
            }

            // switchType 1 updates the strange-SMS switch, and every other value updates the
            // carrier-SMS switch.
            if (fragment.switchType == 1) {
                Logger2.debug(InterceptMessageFragment.TAG,
                        "tcp 72 返回了数据 拦截陌生短信:"
                                + timoConfigInfoBean.setting.strange_sms_filter);
                fragment.strangeSmsLayout.setVisibility(View.GONE);
                fragment.strangeSmsStatus = timoConfigInfoBean.setting.strange_sms_filter;
                fragment.carrierSmsSwitch.setEnabled(true);
            } else {
                Logger2.debug(InterceptMessageFragment.TAG,
                        "tcp 72 返回了数据 允许接收运营商短信:"
                                + timoConfigInfoBean.setting.accept_carrier_sms);
                fragment.carrierSmsLayout.setVisibility(View.GONE);
                fragment.carrierSmsStatus = timoConfigInfoBean.setting.accept_carrier_sms;
                fragment.strangeSmsSwitch.setEnabled(true);
            }
            fragment.updateSwitchIcons();
        }
    }
}
