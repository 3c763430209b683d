package com.evrovan.tmoversea.utils;

import java.util.regex.Pattern;

/**
 * Kinds of phone numbers a watch contact may hold: a mobile number (11 digits, 1 then 3-9), a
 * fixed line (a 3-4 digit area code from 0, then a 7-8 digit local number not from 0 or 1, with
 * or without a dash) and a short number (digits only).
 */
public class PhoneNumberUtils {

    private static final Pattern MOBILE = Pattern.compile("^(\\+?86)?1[3-9]\\d{9}$");

    private static final Pattern FIXED_LINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * True for a number written as a fixed line: 0, an area code and a local number.
     */
    public static boolean isFixedLineNumber(String phone) {
        return phone != null && FIXED_LINE.matcher(phone).matches();
    }

    public static boolean isLandlineNumber(String phone) {
        return isFixedLineNumber(phone);
    }

    /**
     * Splits a fixed line into {area code, local number}. Area codes 010 and 02x have 3 digits,
     * the others 4; null when the rest is not a 7-8 digit local number that starts with 2-9.
     */
    public static String[] parseFixedLine(String phone) {
        if (!isFixedLineNumber(phone)) {
            return null;
        }
        String digits = phone.replace("-", "");
        int areaLength = digits.startsWith("010") || digits.startsWith("02") ? 3 : 4;
        String local = digits.substring(areaLength);
        if (local.length() < 7 || local.length() > 8 || local.charAt(0) == '0' || local.charAt(0) == '1') {
            return null;
        }
        return new String[]{digits.substring(0, areaLength), local};
    }

    public static String[] parseNumber(String phone) {
        return parseFixedLine(phone);
    }

    public static boolean isDigitsOnly(String phone) {
        return phone != null && DIGITS.matcher(phone).matches();
    }

    public static boolean isShortNumber(String phone) {
        return isDigitsOnly(phone);
    }
}
