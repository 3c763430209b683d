/*
 * Listens for member and location broadcasts for the map fragment. Only the location-update action
 * changes state. When the position belongs to the fragment's teemoId, the fragment's device is
 * reloaded first and then the position is applied.
 */
package com.evrovan.tmoversea.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

/**
 * Member list broadcast
 */
class MemberBroadcastReceiver extends BroadcastReceiver {

    final FlowMapFragment flowMapFragment;

    MemberBroadcastReceiver(FlowMapFragment flowMapFragment) {
        this.flowMapFragment = flowMapFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.evrovan.x1.action.unbind.member")) {
            String json = intent.getStringExtra("DATA");
        }

        if (action.equals("com.evrovan.x1.action.bind.member")) {
            String json = intent.getStringExtra("DATA");
        }

        if (action.equals("com.evrovan.x1.tcp.action.LOCATION_ACTIVITY_UPDATE")) {
            PositionBean bean = (PositionBean) intent.getSerializableExtra("appposition");
            // Updates for other users are ignored.
            if (bean.user_id.equals(flowMapFragment.teemoId)) {
                // 实时更新为最新的device对象
                DeviceBean device = MemberDeviceUtils.findDevice(flowMapFragment.teemoId);
                // The device is replaced before applyPosition so the position is parsed against
                // the latest device fields.
                flowMapFragment.device = device;
                // 解析数据
                flowMapFragment.applyPosition(bean);
            }
        }
    }
}
