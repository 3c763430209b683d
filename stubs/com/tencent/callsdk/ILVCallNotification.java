// Stand-in for the video call SDK's call notification (the SDK can't be had here): its id (129
// calling, 130 connected, 131 cancelled, ...), sender and time stamp in seconds.
package com.tencent.callsdk;

public class ILVCallNotification {
    private final int notifId;
    private final String sender;
    private final long timeStamp;

    public ILVCallNotification(int notifId, String sender, long timeStamp) {
        this.notifId = notifId;
        this.sender = sender;
        this.timeStamp = timeStamp;
    }

    public int getNotifId() {
        return notifId;
    }

    public String getSender() {
        return sender;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
