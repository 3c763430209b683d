/*
 * Broadcast receiver for MsgBoxActivity that handles two actions. An SMS box broadcast adds its
 * SMSBoxBean to the activity, and a config broadcast may mark SMS upload as on for the current
 * baby. An intent has one action, so at most one of the two independent checks matches.
 */
package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.bean.SMSBoxBean;
import com.evrovan.tmoversea.bean.TimoConfigInfoBean;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

class SmsConfigReceiver extends BroadcastReceiver {

    final MsgBoxActivity activity;

    SmsConfigReceiver(MsgBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.evrovan.x1.smsbox.info")) {
            SMSBoxBean tx_box = (SMSBoxBean) intent.getSerializableExtra("SMSBoxInfo");
            activity.addSmsMessage(tx_box);
        }

        if (action.equals("com.evrovan.x1.tcp.action.timoconfig")) {
            TimoConfigInfoBean timoConfigInfoBean = (TimoConfigInfoBean) intent.getSerializableExtra("TimoConfigInfoBean");
            // Applies only when babyId is set, when it equals the config's baby id as a number,
            // and when the config has sms_upload_switch at 1. Then the cached device setting is
            // set to 1 and the list is refreshed.
            if (!AppUtils.isBlank(activity.babyId) && timoConfigInfoBean.getBaby_id() == Long.parseLong(activity.babyId)
                    && timoConfigInfoBean.setting.sms_upload_switch == 1) {
                MemberDeviceUtils.findDevice(activity.babyId).watch_setting.sms_upload_switch = 1;
                activity.refreshList();
            }
        }
    }
}
