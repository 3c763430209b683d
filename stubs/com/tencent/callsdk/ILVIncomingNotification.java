// Stand-in for the video call SDK's incoming-call invitation (the SDK can't be had here): who
// calls, who started the call and when (seconds).
package com.tencent.callsdk;

public class ILVIncomingNotification {
    private final String sender;
    private final String sponsorId;
    private final long timeStamp;

    public ILVIncomingNotification(String sender, String sponsorId, long timeStamp) {
        this.sender = sender;
        this.sponsorId = sponsorId;
        this.timeStamp = timeStamp;
    }

    public String getSender() {
        return sender;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
