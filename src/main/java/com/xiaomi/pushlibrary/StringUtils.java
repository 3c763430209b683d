package com.xiaomi.pushlibrary;

/**
 * Text helpers of the push library.
 */
public class StringUtils {

	/**
	 * True for a string with at least one character; null and "" are empty.
	 */
	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}
}
