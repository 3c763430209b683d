// Stand-in for the live video SDK's link quality sample (the SDK can't be had here): the send and
// receive loss rates, in hundredths of a percent.
package com.tencent.ilivesdk.tools.quality;

public class ILiveQualityData {
    private final int sendLossRate;
    private final int recvLossRate;

    public ILiveQualityData(int sendLossRate, int recvLossRate) {
        this.sendLossRate = sendLossRate;
        this.recvLossRate = recvLossRate;
    }

    public int getSendLossRate() {
        return sendLossRate;
    }

    public int getRecvLossRate() {
        return recvLossRate;
    }
}
