package com.evrovan.tmoversea.utils;

/**
 * The shared call state (CallState) under the name the call screen uses: CallStatus.Idle is
 * CallState.Idle, so CallStateManager.callState compares with either.
 */
public final class CallStatus {
    public static final CallState Idle = CallState.Idle;
    public static final CallState inAnOnlineCall = CallState.inAnOnlineCall;
    public static final CallState inAnOffLineCall = CallState.inAnOffLineCall;

    private CallStatus() {
    }
}
