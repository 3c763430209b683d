/*
 * Integer IDs of the passport color resources, covering the enabled and disabled button colors and
 * the clean text view's text color, for Android resource lookups.
 */
package com.evrovan.passportlibrary;

public final class R$color {
	public static final int passport_color_activity_regist_page_psw_retrieve_btn_disable = 2131558580;
	public static final int passport_color_activity_regist_page_psw_retrieve_btn_enable = 2131558581;
	public static final int passport_color_view_cleantextview_text = 2131558582;
	public static final int passport_color_view_linkedbtn_btn_disable = 2131558583;
	public static final int passport_color_view_linkedbtn_btn_enable = 2131558584;
}
