// Stand-in for the video call SDK's call option (the SDK can't be had here): keeps what the app
// sets for a call it makes or accepts; the call manager reads the member listener and call type.
package com.tencent.callsdk;

public class ILVCallOption {
    final String hostId;
    String callTips;
    ILVBCallMemberListener memberListener;
    int callType;
    boolean autoMic = true;
    boolean autoSpeaker = true;

    public ILVCallOption(String hostId) {
        this.hostId = hostId;
    }

    public ILVCallOption callTips(String tips) {
        this.callTips = tips;
        return this;
    }

    public ILVCallOption setMemberListener(ILVBCallMemberListener listener) {
        this.memberListener = listener;
        return this;
    }

    public ILVCallOption setCallType(int callType) {
        this.callType = callType;
        return this;
    }

    public ILVCallOption autoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }

    public ILVCallOption autoSpeaker(boolean autoSpeaker) {
        this.autoSpeaker = autoSpeaker;
        return this;
    }
}
