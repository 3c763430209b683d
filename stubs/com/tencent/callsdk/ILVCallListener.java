// Stand-in for the video call SDK's call listener (the SDK can't be had here).
package com.tencent.callsdk;

public interface ILVCallListener {
    void onCallEstablish(int callId);

    void onCallEnd(int callId, int endResult, String endInfo);

    void onException(int id, int errCode, String errMsg);
}
