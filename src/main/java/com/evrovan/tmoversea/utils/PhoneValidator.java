package com.evrovan.tmoversea.utils;

/**
 * The login screen's check of a typed mobile number before it is sent to the account check.
 */
public class PhoneValidator {

    /**
     * True for an international mobile number: an optional leading "+", then 6 to 15 digits
     * (the longest number E.164 allows), nothing else.
     */
    public static boolean isValid(String phoneNumber) {
        return phoneNumber != null && phoneNumber.matches("^\\+?[0-9]{6,15}$");
    }
}
