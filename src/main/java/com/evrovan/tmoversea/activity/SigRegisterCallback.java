package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.utils.Logger2;
import com.tencent.ilivesdk.core.ILiveLoginManager;

/**
 * The answer to signing in to the video call service with an apply's signature: logged, as the
 * home screen's other call steps are; the call screen opens on the service's invitation.
 */
class SigRegisterCallback implements ILiveLoginManager.ILiveCallBack {
    final HomeActivity activity;

    SigRegisterCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Logger2.debug("HomeActivity_Video_Call", "registerSig success");
    }

    @Override
    public void onError(int errCode, String errMsg) {
        Logger2.debug("HomeActivity_Video_Call", "registerSig failed:" + errCode + "-" + errMsg);
    }
}
