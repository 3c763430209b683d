// Stand-in for the video call SDK's member listener (the SDK can't be had here): told when a
// member of a call turns the camera or mic on or off, or joins or leaves.
package com.tencent.callsdk;

public interface ILVBCallMemberListener {
    void onCameraEvent(String identify, boolean isOpen);

    void onMicEvent(String identify, boolean isOpen);

    void onMemberEvent(String identify, boolean enter);
}
