package com.evrovan.tmoversea.manager;

import com.tencent.ilivesdk.core.ILiveLoginManager;

/**
 * The app's link to the video call service: registerSig signs the user in with the signature a
 * video call apply brought (the callback hears the answer), stopService signs out when the call
 * screen is done.
 */
public class CallServiceManager {
    private static final CallServiceManager INSTANCE = new CallServiceManager();

    public static CallServiceManager getInstance() {
        return INSTANCE;
    }

    public void registerSig(String userId, String sig, ILiveLoginManager.ILiveCallBack callBack) {
        ILiveLoginManager.getInstance().iLiveLogin(userId, sig, callBack);
    }

    public void stopService() {
        ILiveLoginManager.getInstance().iLiveLogout();
    }
}
