/*
 * Integer IDs of the passport integer resources: padding on each side for the clean text view's
 * clean area and for its text, the text size, and a left padding for the SSO user view. Code
 * passes these IDs to Android's resource lookups to read the actual values.
 */
package com.evrovan.passportlibrary;

public final class R$integer {
	public static final int passport_dimen_cleantextview_clean_padding_bottom = 2131427335;
	public static final int passport_dimen_cleantextview_clean_padding_left = 2131427336;
	public static final int passport_dimen_cleantextview_clean_padding_right = 2131427337;
	public static final int passport_dimen_cleantextview_clean_padding_top = 2131427338;
	public static final int passport_dimen_cleantextview_text_padding_bottom = 2131427339;
	public static final int passport_dimen_cleantextview_text_padding_left = 2131427340;
	public static final int passport_dimen_cleantextview_text_padding_right = 2131427341;
	public static final int passport_dimen_cleantextview_text_padding_top = 2131427342;
	public static final int passport_dimen_cleantextview_text_textsize = 2131427343;
	public static final int passport_dimen_sso_dynasticuser_padding_left = 2131427344;
}
