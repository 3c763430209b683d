/*
 * Holds the integer ids assigned to the view ids used in this library's layouts.
 */
package com.xiaomi.pushlibrary;

public final class R$id {
	public static final int apply = 2131626050;
	public static final int cancel = 2131624938;
	public static final int endTimePicker = 2131626049;
	public static final int startTimePicker = 2131626048;
}
