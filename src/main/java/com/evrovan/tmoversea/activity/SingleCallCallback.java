package com.evrovan.tmoversea.activity;

import android.widget.Toast;

import com.evrovan.tmoversea.utils.Logger2;
import com.tencent.ilivesdk.core.ILiveLoginManager;

/**
 * Answer to placing a call: success is logged; a failure shows the service's message and closes
 * the call screen.
 */
class SingleCallCallback implements ILiveLoginManager.ILiveCallBack {
    final LiveVideoCommunicateActivity activity;

    SingleCallCallback(LiveVideoCommunicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Logger2.debug(LiveVideoCommunicateActivity.TAG + "_Video_Call", "makeCall success");
    }

    @Override
    public void onError(int errCode, String errMsg) {
        Logger2.debug(LiveVideoCommunicateActivity.TAG + "_Video_Call", "makeCall failed:" + errCode + "|" + errMsg);
        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
        activity.finishDelayed(2);
    }
}
