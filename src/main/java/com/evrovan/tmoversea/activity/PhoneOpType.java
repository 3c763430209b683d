package com.evrovan.tmoversea.activity;

/**
 * What the number screen does with a contact's numbers: add, edit or delete an extra number, edit
 * the main number, or rebind the user's own number; sent to it as the "OpValue" extra.
 */
public enum PhoneOpType {
    add(1),
    edit(2),
    del(3),
    phoneNumberEdit(4),
    myPhoneNumberEdit(5);

    private final int value;

    PhoneOpType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The operation with the value, or null for any other value. */
    public static PhoneOpType fromValue(int value) {
        for (PhoneOpType opType : values()) {
            if (opType.value == value) {
                return opType;
            }
        }
        return null;
    }
}
