/*
 * Static wrappers that pass bytes or strings to NativeUtils members together with a fixed integer
 * and return the result unchanged. FileUploader sends a server reply's r field through
 * decodeString.
 */
package com.evrovan.tmoversea.utils;

import com.evrovan.upd.x1.utils.NativeUtils;

public class TextEncoder {
    public static byte[] encodeBytes(byte[] bytes) {
        byte[] result = NativeUtils.c(bytes, 2);
        return result;
    }

    public static byte[] decodeBytes(byte[] bytes) {
        byte[] result = NativeUtils.d(bytes, 2);
        return result;
    }

    public static String encodeString(String s) {
        String result = NativeUtils.a(s, 1);
        return result;
    }

    public static String decodeString(String s) {
        String result = NativeUtils.b(s, 2);
        return result;
    }

    /**
     * The Alt pair differs from encodeString and decodeString only in the integer passed.
     */
    public static String encodeStringAlt(String s) {
        String result = NativeUtils.a(s, 3);
        return result;
    }

    public static String decodeStringAlt(String s) {
        String result = NativeUtils.b(s, 3);
        return result;
    }

}
