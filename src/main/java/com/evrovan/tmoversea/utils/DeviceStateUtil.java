/*
 * Reads and updates per-member device and game state held in the global current-user info, finding
 * entries by user id. Every method walks the same shared lists, so changes show up for any other
 * code reading AppGlobals.currentUserInfo. The id passed in must not be null, since equals is
 * called on it.
 */
package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.paths.AppGlobals;

public class DeviceStateUtil {

	public static String cachedUserId;

	/**
	 * Every device with this id is updated, not only the first.
	 */
	public static void setDeviceOnline(String snUserId, int isOnline) {
		if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
			for (int i = 0; i < AppGlobals.currentUserInfo.deviceBeans.size(); i++) {
				if (snUserId.equals(AppGlobals.currentUserInfo.deviceBeans.get(i).user_id)) {  
					AppGlobals.currentUserInfo.deviceBeans.get(i).setOnline(isOnline);
				}
			}
		}
	}

	public static void setDeviceVolume(String snUserId, int reSetVol) {
		if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
			for (int i = 0; i < AppGlobals.currentUserInfo.deviceBeans.size(); i++) {
				DeviceBean newDeviceBean = new DeviceBean();
				if (snUserId.equals(AppGlobals.currentUserInfo.deviceBeans.get(i).user_id)) {
					AppGlobals.currentUserInfo.deviceBeans.get(i).setVolume(reSetVol);
				}
			}
		}

	}

	/**
	 * Stops at the first match, so duplicate ids after it keep their old brightness.
	 */
	public static void setDeviceBright(String user_id, int bright) {
		if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
			for (int i = 0; i < AppGlobals.currentUserInfo.deviceBeans.size(); i++) {
				if (user_id.equals(AppGlobals.currentUserInfo.deviceBeans.get(i).getUser_id())) {
					AppGlobals.currentUserInfo.deviceBeans.get(i).setBright(bright);
					break;
				}
			}
		}
	}

	/**
	 * Same online field as setDeviceOnline, mapping true to 1 and false to 0.
	 */
	public static void setDeviceOnlineFlag(String user_id, boolean isDeviceHealth) {
		if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
			for (int i = 0; i < AppGlobals.currentUserInfo.deviceBeans.size(); i++) {
				if (user_id.equals(AppGlobals.currentUserInfo.deviceBeans.get(i).getUser_id())) {
					AppGlobals.currentUserInfo.deviceBeans.get(i).setOnline(isDeviceHealth ? 1 :0);
					break;
				}
			}
		}

	}

	/**
	 * 保存每个成员当前的游戏名称和时间戳
	 */
	public static void setGameNameAndStamp(String user_id, String gameName, String gameStamp) {

		if (AppGlobals.currentUserInfo.gameBeans != null && AppGlobals.currentUserInfo.gameBeans.size() > 0) {
			for (int i = 0; i < AppGlobals.currentUserInfo.gameBeans.size(); i++) {
				if (user_id.equals(AppGlobals.currentUserInfo.gameBeans.get(i).getUserid())) {
					AppGlobals.currentUserInfo.gameBeans.get(i).setGameName(gameName);
					AppGlobals.currentUserInfo.gameBeans.get(i).setStamp(gameStamp);
					break;
				}
			}
		}
	}

	// 已经使用的语音量
	public static int getVoiceUsed(String user_id) {
		// -1 means no device with this id; with duplicate ids the last match wins.
		int voiceUsed = -1;
		if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
			for (int i = 0; i < AppGlobals.currentUserInfo.deviceBeans.size(); i++) {
				if (user_id.equals(AppGlobals.currentUserInfo.deviceBeans.get(i).getUser_id())) {
					voiceUsed = AppGlobals.currentUserInfo.deviceBeans.get(i).getVoice_used();
				}
			}
		}
		return voiceUsed;
	}

	// 剩余的语音量
	public static int getVoiceRemainder2(String user_id) {
		// -1 means no device with this id; the last match wins.
		int voiceRemainder = -1;
		if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
			for (int i = 0; i < AppGlobals.currentUserInfo.deviceBeans.size(); i++) {
				if (user_id.equals(AppGlobals.currentUserInfo.deviceBeans.get(i).getUser_id())) {
					voiceRemainder = AppGlobals.currentUserInfo.deviceBeans.get(i).getVoiceRemainder();
				}
			}
		}
		return voiceRemainder;
	}
	
	public static int getExpired2(String user_id) {
		// 0 when no device matches, which cannot be told apart from a device holding 0.
		int getExpired = 0;
		if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
			for (int i = 0; i < AppGlobals.currentUserInfo.deviceBeans.size(); i++) {
				if (user_id.equals(AppGlobals.currentUserInfo.deviceBeans.get(i).getUser_id())) {
					getExpired = AppGlobals.currentUserInfo.deviceBeans.get(i).getExpired();
				}
			}
		}
		return getExpired;
	}
	
	/**
	 * Copies only non-blank photo and role name onto the member with the same id; blank values
	 * keep the old ones. Each stored member's user_id must be non-null.
	 */
	public static void updateMember(Member m){
		if(AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0){
			for(Member member : AppGlobals.currentUserInfo.members){
				if(member.user_id.equals(m.user_id)){
					if(!AppUtils.isBlank(m.photo)){
						member.photo = m.photo;
					}
					
					if(!AppUtils.isBlank(m.role_name)){
						member.role_name = m.role_name;
					}
					
					if(!AppUtils.isBlank(m.role_name)){
						member.role_name = m.role_name;
					}
				}
			}
		}
	}
}
