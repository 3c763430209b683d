/*
 * Holds the integer ids that the Android resource build assigns to this library's dimension
 * resources.
 */
package com.xiaomi.pushlibrary;

public final class R$dimen {
	public static final int margin_button = 2131099824;
	public static final int set_padding = 2131099833;
	public static final int text_btn_size = 2131099836;
	public static final int text_size = 2131099837;
}
