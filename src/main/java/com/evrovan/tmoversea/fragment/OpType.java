package com.evrovan.tmoversea.fragment;

/**
 * The watch Wi-Fi operation a TCP result reports (the op_type of a wifi-operation packet).
 */
public enum OpType {
    add(1),
    verify(2);

    private int code;

    OpType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
