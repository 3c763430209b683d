package com.evrovan.tmoversea.utils;

public class StringUtil {

    /** True for null and "", unlike StringUtils.isBlank, which also takes whitespace as empty. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
