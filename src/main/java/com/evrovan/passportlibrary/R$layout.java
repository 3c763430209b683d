/*
 * Integer IDs of the passport layout resources, one for each screen (base, login, registration,
 * password recovery, QR code display and login, SSO and web pages) and for smaller views and
 * dialogs such as the check-code dialog, the loading view and the logged-in user view. Each ID is
 * handed to Android's layout inflation to build that screen or view.
 */
package com.evrovan.passportlibrary;

public final class R$layout {

	public static final int passport_activity_base = 2130903424;
	public static final int passport_activity_findpsw = 2130903425;
	public static final int passport_activity_login = 2130903426;
	public static final int passport_activity_qrcode_display = 2130903427;
	public static final int passport_activity_qrcode_login = 2130903428;
	public static final int passport_activity_regist = 2130903429;
	public static final int passport_activity_sg_web = 2130903430;
	public static final int passport_activity_sso = 2130903431;
	public static final int passport_dialog_checkcode = 2130903432;
	public static final int passport_view_cleantextview = 2130903433;
	public static final int passport_view_loading = 2130903434;
	public static final int passport_view_logined_user = 2130903435;
	public static final int passport_web_view = 2130903436;
	public static final int sogou_game_sdk_dialog = 2130903490;
}
