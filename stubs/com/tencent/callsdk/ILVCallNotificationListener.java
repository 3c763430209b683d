// Stand-in for the video call SDK's notification listener (the SDK can't be had here).
package com.tencent.callsdk;

public interface ILVCallNotificationListener {
    void onRecvNotification(int callId, ILVCallNotification notification);
}
