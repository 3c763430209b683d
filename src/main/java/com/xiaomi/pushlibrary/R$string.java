/*
 * Holds the integer ids that the Android resource build assigns to this library's string
 * resources. The values rise with the names in alphabetical order. Most names come in groups of
 * three: a base name such as set_alias or subscribe_topic, plus matching _success and _fail
 * entries.
 */
package com.xiaomi.pushlibrary;

public final class R$string {
	public static final int app_name = 2131165288;
	public static final int arrive_notification_message = 2131166899;
	public static final int cancel = 2131166901;
	public static final int click_notification_message = 2131166903;
	public static final int end_time = 2131166916;
	public static final int ok = 2131166928;
	public static final int pause_push = 2131166961;
	public static final int recv_passthrough_message = 2131166962;
	/**
	 * register_fail and register_success have no base entry, unlike the groups of three that
	 * follow.
	 */
	public static final int register_fail = 2131166963;
	public static final int register_success = 2131166964;
	public static final int resume_push = 2131166965;
	public static final int set_accept_time = 2131166966;
	public static final int set_accept_time_fail = 2131166967;
	public static final int set_accept_time_success = 2131166968;
	public static final int set_account = 2131166969;
	public static final int set_account_fail = 2131166970;
	public static final int set_account_success = 2131166971;
	public static final int set_alias = 2131166972;
	public static final int set_alias_fail = 2131166973;
	public static final int set_alias_success = 2131166974;
	public static final int start_time = 2131166975;
	public static final int subscribe_topic = 2131166976;
	public static final int subscribe_topic_fail = 2131166977;
	public static final int subscribe_topic_success = 2131166978;
	/**
	 * The unset_ and unsubscribe_ groups mirror the set_ and subscribe_ groups above with the same
	 * three-entry pattern.
	 */
	public static final int unset_account = 2131166985;
	public static final int unset_account_fail = 2131166986;
	public static final int unset_account_success = 2131166987;
	public static final int unset_alias = 2131166988;
	public static final int unset_alias_fail = 2131166989;
	public static final int unset_alias_success = 2131166990;
	public static final int unsubscribe_topic = 2131166991;
	public static final int unsubscribe_topic_fail = 2131166992;
	public static final int unsubscribe_topic_success = 2131166993;
}
