/*
 * Holds the integer ids assigned to this library's two layout resources.
 */
package com.xiaomi.pushlibrary;

public final class R$layout {
	public static final int activity_main = 2130903102;
	public static final int set_time_dialog = 2130903477;
}
