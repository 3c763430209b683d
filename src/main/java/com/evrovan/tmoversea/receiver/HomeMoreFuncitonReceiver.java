package com.evrovan.tmoversea.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.DataManagerDialogHelper;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;
import com.evrovan.tmoversea.fragment.HomeMoreFuncitonFragment;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

/**
 * The watch page's broadcasts: the watch's answers by TCP (shut down 4, volume 29, brightness 36,
 * unbound 28), a family notice (31) and a new SMS in its inbox. The data manager takes its own.
 */
public class HomeMoreFuncitonReceiver extends BroadcastReceiver {
    final HomeMoreFuncitonFragment fragment;
    final DataManagerDialogHelper dataManager;
    final UserInfo.Member member;

    public HomeMoreFuncitonReceiver(HomeMoreFuncitonFragment fragment, DataManagerDialogHelper dataManager,
            UserInfo.Member member) {
        this.fragment = fragment;
        this.dataManager = dataManager;
        this.member = member;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String data = intent.getStringExtra("DATA");
        DeviceBean device = MemberDeviceUtils.findDevice(member.user_id);
        if (dataManager.handle(intent)) {
            fragment.refreshDeviceState();
        } else if ("com.evrovan.x1.tcp.action.SHUTDOWN".equals(action)) {
            fragment.showOfflineState();
        } else if ("com.evrovan.x1.tcp.action.UNBIND".equals(action)) {
            if (member.user_id.equals(data)) {
                OtherFunctionHttpManager.unbindDevice(fragment.getActivity(), member.user_id);
            }
        } else if ("com.evrovan.x1.tcp.action.VOLUME".equals(action)
                || "com.evrovan.x1.tcp.action.BRIGHT".equals(action)) {
            if (device != null && data != null && data.matches("\\d+")) {
                if (action.endsWith("VOLUME")) {
                    device.setVolume(Integer.parseInt(data));
                } else {
                    device.setBright(Integer.parseInt(data));
                }
            }
            fragment.refreshDeviceState();
        } else {
            fragment.refreshDeviceState();
        }
    }
}
