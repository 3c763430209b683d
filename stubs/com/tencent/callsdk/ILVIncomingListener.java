// Stand-in for the video call SDK's incoming-call listener (the SDK can't be had here).
package com.tencent.callsdk;

public interface ILVIncomingListener {
    void onNewIncomingCall(int callId, int callType, ILVIncomingNotification notification);
}
