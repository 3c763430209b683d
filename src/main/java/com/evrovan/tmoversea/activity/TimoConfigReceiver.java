/*
 * Receiver that applies config broadcasts to SetMsgBoxActivity: when the bean's baby id matches
 * the activity's non-blank babyId, it sets smsUploadEnabled from sms_upload_switch, saves and
 * shows that state, logs the raw value and hides the progress view. Broadcasts for another baby
 * change nothing.
 */
package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.bean.TimoConfigInfoBean;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;

class TimoConfigReceiver extends BroadcastReceiver
{

    final SetMsgBoxActivity activity;

        TimoConfigReceiver(SetMsgBoxActivity setmsgboxactivity)
        {
            activity = setmsgboxactivity;
        }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals("com.evrovan.x1.tcp.action.timoconfig"))
        {
            TimoConfigInfoBean timoconfiginfobean = (TimoConfigInfoBean)intent.getSerializableExtra("TimoConfigInfoBean");
            // isBlank runs first so Long.parseLong never gets a blank id; a non-numeric id would
            // still throw NumberFormatException.
            if(!AppUtils.isBlank(activity.babyId) && timoconfiginfobean.getBaby_id() == Long.parseLong(activity.babyId))
            {
                boolean flag;
                // Only the value 1 turns the switch on; 0 or any other number, such as 2, turns it
                // off.
                if(timoconfiginfobean.setting.sms_upload_switch == 1)
                    flag = true;
                else
                    flag = false;
                activity.smsUploadEnabled = flag;
                activity.saveSwitchState(activity.smsUploadEnabled);
                activity.showSwitchState(activity.smsUploadEnabled);
                Logger2.verbose("tcp 72 返回了数据 sms_upload_switch:" + timoconfiginfobean.setting.sms_upload_switch);
                activity.progressView.setVisibility(8);
            }
        }
    }
}
