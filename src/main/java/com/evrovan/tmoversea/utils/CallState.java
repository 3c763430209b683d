/*
 * Lists three call states, each built with its own integer code, 0 to 2.
 */
package com.evrovan.tmoversea.utils;

/**
 * 通话状态
 */
public enum CallState {
    Idle(0),
    inAnOnlineCall(1),
    inAnOffLineCall(2);

    private int value = 0;
    private CallState(int value) {
        this.value = value;
    }
}
