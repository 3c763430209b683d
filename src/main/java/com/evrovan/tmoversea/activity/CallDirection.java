package com.evrovan.tmoversea.activity;

/**
 * Whether the video call screen places a call or answers one; sent to it as the "type" extra.
 */
public enum CallDirection {
    MakeCall(0),
    InCommingCall(1);

    private final int value;

    CallDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The direction with the value, or null for any other value. */
    public static CallDirection fromValue(int value) {
        for (CallDirection direction : values()) {
            if (direction.value == value) {
                return direction;
            }
        }
        return null;
    }
}
