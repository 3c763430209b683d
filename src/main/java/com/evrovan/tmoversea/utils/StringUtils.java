/*
 * String helpers: whitespace-aware blank checks, resource string lookups through the app context,
 * and truncation with an ellipsis.
 */
package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.app.AppContextLike;

/**
 * 字符串工具类
 */
public class StringUtils {
    //判断字符串是否为空，或者只包含空格
    public static boolean isBlank(final String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        // Character.isWhitespace decides, so a string of only tabs or newlines counts as blank.
        for (int i = 0, len = str.length(); i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(final String str){
        return !isBlank(str);
    }

    //获取字符串方法
    public static String getString3(int resid){
        return AppContextLike.getContext().getString(resid);
    }

    public static String getFormattedString(int resid,String key){
        // key fills the resource string's first format argument.
        return AppContextLike.getContext().getString(resid,key);
    }

    public static String ellipsize(String txt,int len) {
        // ellipsize("abcdef", 3) gives "abc...", six characters in total. Text of at most len
        // characters, or text that AppUtils.isBlank treats as blank, is returned as it is.
        if (!AppUtils.isBlank(txt) && txt.length() > len) {
            return txt.substring(0, len) + "...";
        }
        return txt;
    }
}
