// Stand-in for the live video SDK's login manager (the SDK can't be had here): iLiveLogin signs
// the user in to the video service with the signature the app got for it (no service is here to
// check it: any non-empty signature is taken, an empty one is refused with code 70001), then
// getMyUserId names that user; logout forgets it. The user-status listener is kept; nothing
// here forces the user offline.
package com.tencent.ilivesdk.core;

public class ILiveLoginManager {
    public static final int ERR_SIG_EMPTY = 70001;

    /** Told when the service takes the user offline. */
    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }

    /** The answer to a login. */
    public interface ILiveCallBack {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }

    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    private String myUserId;
    private TILVBStatusListener statusListener;

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public void iLiveLogin(String userId, String sig, ILiveCallBack callBack) {
        if (sig == null || sig.isEmpty()) {
            callBack.onError(ERR_SIG_EMPTY, "empty sig");
            return;
        }
        synchronized (this) {
            myUserId = userId;
        }
        callBack.onSuccess();
    }

    public synchronized void iLiveLogout() {
        myUserId = null;
    }

    public synchronized String getMyUserId() {
        return myUserId;
    }

    public synchronized void setUserStatusListener(TILVBStatusListener listener) {
        this.statusListener = listener;
    }
}
