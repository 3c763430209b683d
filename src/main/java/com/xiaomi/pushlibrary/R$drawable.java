/*
 * Holds the integer ids that the Android resource build assigns to this library's drawable
 * resources, such as buttons and notification icons.
 */
package com.xiaomi.pushlibrary;

public final class R$drawable {
	public static final int all_btn = 2130837600;
	public static final int all_button_only_bg = 2130837601;
	public static final int all_button_only_bg_2 = 2130837602;
	public static final int mipush_logo = 2130838644;
	public static final int mipush_notification = 2130838645;
	public static final int mipush_small_notification = 2130838646;
}
