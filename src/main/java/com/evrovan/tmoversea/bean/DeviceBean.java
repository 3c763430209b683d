/*
 * Describes one bound device and its reported status as a serializable object. Most fields are
 * public and also wrapped by getters and setters that use the same storage and do no checking, so
 * both routes see the same value. Settings are grouped in a nested Watch_Setting object and
 * firmware entries in a list of FirmWareVersion records; both are created along with the device
 * object.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceBean implements Serializable {

	/**
	 * The fixed UID of 1L lets Java serialization keep reading data written before fields were
	 * added or removed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The only private instance field, reachable solely through getCharging and setCharging.
	 */
	private int charging;

	/**
	 * user_id is a String here, unlike the long user_id in ContactBean, so values compared across
	 * the two need conversion.
	 */
	public String user_id;
	public String deviceId;
	public String version;
	/**
	 * The update time is held twice, as text in updateDate and as a number in updateStamp. Nothing
	 * here keeps the two in step, so a writer must set both.
	 */
	public String updateDate;
	public long updateStamp;
	public String validDate;
	public String bindDate;
	public String qrcode;
	public String familyid;
	public String loginUserid;
	public String icon;
	public String phone;
	public String mac;
	/**
	 * These status ints have no range checks; any int, including a negative one, is stored as
	 * given.
	 */
	public int halted;
	public int hands;
	public int bright;
	public int volume;
	public int power;
	public int signal;
	public int power_percent;
	public int bindDays;
	public int expired;
	public int online;
	public int morningscheme;
	public int stoyscheme;
	public int validDays;
	public int scene_support;
	public int scening;
	public int wifi_status;
	public int gps_switcher;
	
	public int voiceRemainder;
	public int voice_used;
	public int alarm_support;
	public int geo_mode;
	public int product_version;
	public String name;
	/**
	 * Created eagerly, so reading a setting needs no null check unless the field is set to null.
	 */
	public Watch_Setting watch_setting = new Watch_Setting();
	/**
	 * Starts as an empty list rather than null, so it can be iterated or appended to at once.
	 */
	public ArrayList<FirmWareVersion> fwVersions = new ArrayList<FirmWareVersion>();
	

	public int getCharging() {
		return charging;
	}

	public void setCharging(int charging) {
		this.charging = charging;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getSignal() {
		return signal;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}

	public int getHalted() {
		return halted;
	}

	public void setHalted(int halted) {
		this.halted = halted;
	}

	public int getExpired() {
		return expired;
	}

	public void setExpired(int expired) {
		this.expired = expired;
	}

	public int getValidDays() {
		return validDays;
	}

	public void setValidDays(int validDays) {
		this.validDays = validDays;
	}

	public int getBindDays() {
		return bindDays;
	}

	public void setBindDays(int bindDays) {
		this.bindDays = bindDays;
	}

	public long getUpdateStamp() {
		return updateStamp;
	}

	public void setUpdateStamp(long updateStamp) {
		this.updateStamp = updateStamp;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}
	
	public String getBindDate() {
		return bindDate;
	}

	public void setBindDate(String bindDate) {
		this.bindDate = bindDate;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getBright() {
		return bright;
	}

	public void setBright(int bright) {
		this.bright = bright;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public int getHands() {
		return hands;
	}

	public void setHands(int hands) {
		this.hands = hands;
	}

	public String getFamilyid() {
		return familyid;
	}

	public void setFamilyid(String familyid) {
		this.familyid = familyid;
	}

	public String getLoginUserid() {
		return loginUserid;
	}

	public void setLoginUserid(String loginUserid) {
		this.loginUserid = loginUserid;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public int getAlarm_support() {
		return alarm_support;
	}

	public void setAlarm_support(int alarm_support) {
		this.alarm_support = alarm_support;
	}

	public int getGeo_mode() {
		return geo_mode;
	}

	public void setGeo_mode(int geo_mode) {
		this.geo_mode = geo_mode;
	}

	public int getProduct_version() {
		return product_version;
	}

	public void setProduct_version(int product_version) {
		this.product_version = product_version;
	}

	

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getVoice_used() {
		return voice_used;
	}

	public void setVoice_used(int voice_used) {
		this.voice_used = voice_used;
	}

	public int getVoiceRemainder() {
		return voiceRemainder;
	}

	public void setVoiceRemainder(int voiceRemainder) {
		this.voiceRemainder = voiceRemainder;
	}

	public int getScening() {
		return scening;
	}

	public void setScening(int scening) {
		this.scening = scening;
	}

	public int getWifi_status() {
		return wifi_status;
	}

	public void setWifi_status(int wifi_status) {
		this.wifi_status = wifi_status;
	}
	
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setGps_switcher(int gps_switcher){
		this.gps_switcher = gps_switcher;
	}
	public int getGps_switcher(){
		return gps_switcher;
	}

	public int getPower_percent() {
		return power_percent;
	}

	public void setPower_percent(int power_percent) {
		this.power_percent = power_percent;
	}

	/**
	 * A non-static inner class, so each instance holds a reference to its DeviceBean, and
	 * serializing it also serializes that DeviceBean. Every flag is 0 until set.
	 */
	public class Watch_Setting implements Serializable {
		public int auto_answer_call;
		public int accept_carrier_sms;
		public int strange_sms_filter;
		public int sms_upload_switch;
		public int contact_filter_closed;
		public int scene_holiday_off;
		public int game_play_count;
	}

	/**
	 * Static nested, so it is created and serialized without any DeviceBean. firmwareLastStamp
	 * starts at 0 and the other fields start null.
	 */
	public static class FirmWareVersion implements Serializable {
		private static final long serialVersionUID = 1L;
		public String firmware_title;
		public String firmware_content;
		public String firmware_version;
		public long firmwareLastStamp = 0;
		public String firmware_id;
	}
}
