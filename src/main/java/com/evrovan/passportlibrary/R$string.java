/*
 * Integer IDs of the string resources used by the passport screens. They cover the app name, the
 * Facebook app id and login protocol scheme, messages for wrong account or phone input, a
 * cancelled login, a lost network and a login in progress, and the labels of the registration, SSO
 * and login pages. A group of IDs names the QR code login texts: the code itself, scan success,
 * confirmation, an invalid code and the refresh prompt. Others name the agreement and
 * private-policy texts and the page titles for login, password recovery, the three registration
 * steps, SSO and the private policy. Code turns each ID into text through Android's resource
 * lookup, so the numbers mean something only together with the packaged resources.
 */
package com.evrovan.passportlibrary;

public final class R$string {

	public static final int app_name = 2131165288;
	public static final int facebook_app_id = 2131166917;
	public static final int fb_login_protocol_scheme = 2131166918;
	public static final int passport_string_account_not_correct = 2131166929;
	public static final int passport_string_cancel_login = 2131166930;
	public static final int passport_string_content_net_no_conn = 2131166931;
	public static final int passport_string_content_regist_retrieve_verifycode_btn = 2131166932;
	public static final int passport_string_content_sso_bottom_regist = 2131166933;
	public static final int passport_string_content_sso_bottom_tip = 2131166934;
	public static final int passport_string_content_sso_check_info = 2131166935;
	public static final int passport_string_content_sso_other_login = 2131166936;
	public static final int passport_string_login_agree = 2131166937;
	public static final int passport_string_logining = 2131166938;
	public static final int passport_string_mobile_confirm = 2131166939;
	public static final int passport_string_phone_not_correct = 2131166940;
	public static final int passport_string_qr_code = 2131166941;
	public static final int passport_string_qr_code_confirm_login = 2131166942;
	public static final int passport_string_qr_code_invalid = 2131166943;
	public static final int passport_string_qr_code_login_notice = 2131166944;
	public static final int passport_string_qr_code_request_login = 2131166945;
	public static final int passport_string_read_and_agreed = 2131166946;
	public static final int passport_string_refresh_qr_code = 2131166947;
	public static final int passport_string_regist_agreement = 2131166948;
	public static final int passport_string_regist_private_policy = 2131166949;
	public static final int passport_string_scan_login = 2131166950;
	public static final int passport_string_scan_qr_code_login = 2131166951;
	public static final int passport_string_scan_success = 2131166952;
	public static final int passport_string_title_findpassword = 2131166953;
	public static final int passport_string_title_login = 2131166954;
	public static final int passport_string_title_private_policy = 2131166955;
	public static final int passport_string_title_regist_page1 = 2131166956;
	public static final int passport_string_title_regist_page2 = 2131166957;
	public static final int passport_string_title_regist_page3 = 2131166958;
	public static final int passport_string_title_sso = 2131166959;
	public static final int passport_string_titleright_login = 2131166960;
}
