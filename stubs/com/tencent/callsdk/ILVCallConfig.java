// Stand-in for the video call SDK's call configuration (the SDK can't be had here): keeps what the
// app sets.
package com.tencent.callsdk;

public class ILVCallConfig {
    boolean serverTimeStamp;
    ILVCallNotificationListener notificationListener;
    boolean autoBusy;
    long timeOut;

    public ILVCallConfig setServerTimeStamp(boolean serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
        return this;
    }

    public ILVCallConfig setNotificationListener(ILVCallNotificationListener listener) {
        this.notificationListener = listener;
        return this;
    }

    public ILVCallConfig setAutoBusy(boolean autoBusy) {
        this.autoBusy = autoBusy;
        return this;
    }

    public ILVCallConfig setTimeOut(long seconds) {
        this.timeOut = seconds;
        return this;
    }
}
