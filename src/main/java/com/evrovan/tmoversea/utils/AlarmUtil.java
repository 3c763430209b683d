/*
 * Turns recorded PCM audio into AMR files and builds the alarm data used by the alarm screens and
 * the alarm-setting request. Audio paths are all built from a shared directory, the stored user id
 * and the given file name, so the PCM, WAV and AMR steps find each other's files by name alone.
 * Alarms are copied, filtered, renumbered and turned into JSON, and repeat flags become display
 * text. The alarm list passed to the request builder is never changed there; only resetIndexNums
 * writes to the alarms it is given.
 */
package com.evrovan.tmoversea.utils;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.audio.PcmToWavConverter;
import com.evrovan.tmoversea.bean.AlarmInfoBean;
import com.evrovan.tmoversea.bean.AlarmRingInfoBean;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.upd.x1.media.AmrEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class AlarmUtil {

	/**
	 * 转码 调用工具类
	 * 
	 * @param file_name file's name
	 */
	public static boolean convertToAmr(String file_name) {
		// 录音结束转码
		boolean isTrue = false;
		// WAV to AMR reports nothing back, so success is judged only by whether the AMR file
		// exists afterwards.
		if (convertPcmToWav(file_name)) {
			convertWavToAmr(file_name);
			File fileAMR = new File(AppGlobals.audioDir + AppPreferences.getInstance().getUserId() + "_" + file_name + ".amr");
			if (!fileAMR.exists()) {
				return false;
			}
	
			// The PCM and WAV files are deleted only after a successful conversion; on any failure
			// they stay on disk.
			String filePCM = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + file_name + ".pcm";
			 String fileWAV = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + file_name + ".wav";
			 File fileOld = new File(filePCM);
			 if (fileOld.exists()) {
			 fileOld.delete();
			 }
			 File fileOldWAV = new File(fileWAV);
			 if (fileOldWAV.exists()) {
			 fileOldWAV.delete();
			 }
			 Logger2.error("delete", "转码成功delete pcm & wav");
			 isTrue = true;
		} else {
			isTrue = false;
		}
		return isTrue;
	}

	/**
	 * Returns true only if the PCM file exists, is non-empty and the converter returned without
	 * throwing; any exception is logged and gives false.
	 */
	private static boolean convertPcmToWav(String file_name) {
		// 将pcm转码为WAV文件
		boolean swichFlag = false;
		PcmToWavConverter _pcmToWavUtil = new PcmToWavConverter();
		try {
			String filePCM = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + file_name + ".pcm";
			String fileWAV = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + file_name + ".wav";
			File file = new File(filePCM);
			if (file.exists() && file.length() > 0) {
				_pcmToWavUtil.convert(filePCM, fileWAV);
				swichFlag = true;
			} else {
				Logger2.info("pcm2wav # " + filePCM);
				Logger2.info("pcm2wav error," + file.exists() + " # " + file.length());
			}
		} catch (Exception e) {
			Logger2.error("SoundMeter", "pcm failed to convert into wav File:" + e.getMessage());
		}
		return swichFlag;
	}

	/**
	 * Writes the AMR into audioDir, not soundDir where the WAV lives.
	 */
	private static void convertWavToAmr(String file_name) {
		// 将WAV转码为amr文件
		AmrEncoder _AmrEncoder = new AmrEncoder();

		String fileWAV = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + file_name + ".wav";
		String fileAMR = AppGlobals.audioDir + AppPreferences.getInstance().getUserId() + "_" + file_name + ".amr";
		File fileW = new File(fileWAV);
		File fileA = new File(fileAMR);
		try {
			// An old AMR is removed first; when there is none, the target directory is made
			// instead, since it may not exist yet.
			if (fileA.exists()) {
				fileA.delete();
			} else {
				FileUtils.makeDirs(AppGlobals.audioDir);
			}

			fileA.createNewFile();
			_AmrEncoder.encode(fileW, fileA);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// The partial AMR is deleted so that convertToAmr's existence check reports the
			// failure.
			fileA.delete();
		} catch (IOException e) {
			e.printStackTrace();
			fileA.delete();
		}
	}

	/**
	 * 生成重复文字
	 *
	 * @param itemType
	 *            为1时按星期标记生成文字，否则显示为一次性
	 * @param repeatflags
	 *            七天的重复标记
	 * @param valueIfAllZero
	 *            没有匹配到固定文字时返回的默认文字
	 * @return 重复文字
	 */
	public static String getRepeatDescription(int itemType, char[] repeatflags, String valueIfAllZero) {
		// Empty flags return valueIfAllZero whatever the type. With itemType 1 there must be at
		// least five flags, since substring(0, 5) needs them.
		String repeatText = valueIfAllZero;
		if (repeatflags.length > 0) {
			if (itemType == 1) {
				String repeatStr = String.valueOf(repeatflags);
				String subStrBegin = repeatStr.substring(0, 5);
				String subStrEnd = repeatStr.substring(repeatStr.length() - 2);

				// Only these four patterns get fixed text; anything else keeps valueIfAllZero.
				// Example: "1111100" gives the working-day text, "0000011" the weekend text,
				// "1010000" the default.
				if (repeatStr.equals("1111111")) {
					repeatText = StringUtils.getString3(R.string.alarm_everyday_repeat);
				} else if (repeatStr.equals("0000000")) {
					repeatText = StringUtils.getString3(R.string.alarm_onetime);
				} else if (subStrBegin.equals("11111") && subStrEnd.equals("00")) {
					repeatText = StringUtils.getString3(R.string.alarm_working_day);
				} else if (subStrEnd.equals("11") && subStrBegin.equals("00000")) {
					repeatText = StringUtils.getString3(R.string.alarm_weekends);
				}
			} else {
				repeatText = StringUtils.getString3(R.string.alarm_onetime);
			}
		}
		return repeatText;

	}

	/**
	 * 构建闹钟设置请求的参数
	 * 
	 * @param alarmData
	 *            alarm list
	 * @param type
	 *            为1时先删除deletePosition处的闹钟
	 * @param deletePosition 删除位置
	 */
	public static RequestParams buildAlarmSettingRequest(ArrayList<AlarmInfoBean> alarmData, int type,
			int deletePosition) {

		// A null or empty list sends "[]" as the setting.
		ArrayList<AlarmInfoBean> datas = new ArrayList<>();
		JSONArray jsonAl = new JSONArray();// 提交闹钟

		if (alarmData != null && alarmData.size() > 0) {
			if (type == 1) {
				// Deletion works on a copy, so the caller's list keeps the removed alarm.
				datas = removeAlarmAt(alarmData, deletePosition);
				jsonAl = toJsonArray(datas);
			} else {
				jsonAl = toJsonArray(alarmData);
			}

		}

		RequestParams params = new RequestParams();
		params.put("family_id", AppPreferences.getInstance().getFamilyId());
		params.put("setting", jsonAl.toString());
		params.put("token", AppPreferences.getInstance().getToken());

		return params;

	}
	
	/**
	 * 闹钟item转成json
	 * @param ahList 闹钟列表
	 * @return json数组
	 */
	public static JSONArray toJsonArray(ArrayList<AlarmInfoBean> ahList) {
		JSONArray json = new JSONArray();

		for (int i = 0; i < ahList.size(); i++) {
			AlarmInfoBean data = ahList.get(i);

			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("time", data.getTime());
				jsonObj.put("date", data.getDate());
				jsonObj.put("days", data.getDays());
				jsonObj.put("ring", data.getRing());
				jsonObj.put("repeat", data.getRepeat());
				jsonObj.put("state", data.getState());
				jsonObj.put("ring", data.getRing());
				// 闹钟选择用户id
				boolean flag = false;
				JSONArray jsonar = new JSONArray();
				// Ids must be decimal integers: parseInt throws NumberFormatException, which is
				// not caught here. Each id is stored at its list index j, so a blank id followed
				// by a later id leaves a null slot at its index.
				for (int j = 0; j < data.getUser_ids().size(); j++) {
					if(!AppUtils.isBlank(data.getUser_ids().get(j))){
						// 仅单个用户且支持闹铃时附加alarm
						if(data.getUser_ids().size() == 1 && data.getSupport_alarm() == 1 && data.getAlarm() > 0){
							flag = true;
						}
						jsonar.put(j, Integer.parseInt(data.getUser_ids().get(j)));
					}
				}
				
				if(flag){
					jsonObj.put("alarm", data.getAlarm());
				}
				
				jsonObj.put("user_ids", jsonar);

				json.put(i, jsonObj);
			} catch (JSONException e) {
				// A JSON failure ends the whole build rather than skipping one alarm.
				throw new RuntimeException(e);
			}
		}

		return json;
	}

	/**
	 * 复制列表并删除指定位置的闹钟
	 * @param alarmData
	 * @param deletePosition
	 * @return
	 */
	public static ArrayList<AlarmInfoBean> removeAlarmAt(ArrayList<AlarmInfoBean> alarmData,int deletePosition){
		// Shallow copy: the same alarm objects are shared with the input list.
		ArrayList<AlarmInfoBean> datas = new ArrayList<>();
		for(int i=0;i<alarmData.size();i++){
			datas.add(alarmData.get(i));
		}
		
		// A position at or past the end leaves the copy whole.
		if(datas.size() > deletePosition){
			datas.remove(deletePosition);
		}
		
		return datas;
		
	}


	/**
	 * The result is a yyMMddHHmm key, e.g. 2024-03-05 09:31 becomes 2403050931.
	 */
	public static long currentDateTimeKey() {
		Date date = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmm");
		String s1 = f.format(date);
		// The pattern yields only digits, so the parse cannot meet separators.
		return Long.parseLong(s1);
	}

	/**
	 * alarmTime is minutes since midnight, and alarmDate holds yyMMdd followed by HHmm. Returns
	 * false only when the computed ring moment is earlier than now; dates of six digits or fewer
	 * count as valid. Example: stored 2103050800 with alarmTime 571 gives "0931", which is after
	 * 0800, so ringdate is 2103050931. With alarmTime 420 it gives "0700", which is not after
	 * 0800, so ringdate is 2103060700.
	 */
	public static boolean isAlarmValid(int alarmDate, int alarmTime) {
		// time 931 9*60 +31

		String time = AppUtils.padTwoDigits(alarmTime / 60) + AppUtils.padTwoDigits(alarmTime % 60);
		SimpleDateFormat f = new SimpleDateFormat("yyMMdd");

		String alarmdate = String.valueOf(alarmDate);
		if (alarmdate == null || alarmdate.length() <= 6) {
			return true;
		}
		String alarmday = alarmdate.substring(0, 6);
		int alarmtiems = Integer.parseInt(alarmdate.substring(alarmdate.length() - 4));

		int currenttime = Integer.parseInt(time);

		String ringdate = "";
		// If the time-of-day is not later than the stored time, the ring date moves to the next
		// day. ringdate then stays "" only if parsing fails, and parseLong("") throws.
		if (currenttime <= alarmtiems) {
			try {

				Date date1 = f.parse(alarmday);
				Calendar ca = new GregorianCalendar();
				ca.setTime(date1);
				ca.add(Calendar.DATE, 1);
				ringdate = f.format(ca.getTime());
				ringdate = ringdate + time;
				Logger2.error("小于   alarmutil", "ringdate====" + ringdate + ", currentdate===" + currentDateTimeKey());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (currenttime > alarmtiems) {
			ringdate = alarmday + time;
		}
		if (Long.parseLong(ringdate) < currentDateTimeKey()) {
			return false;
		}

		return true;
	}

	public static void setRepeatText(char[] flags, String[] repeats, int missionStyle, TextView textView) {
		// Each day whose flag is '1' adds its label, with no separator, and the result is the
		// fallback text for getRepeatDescription. Both arrays should be the same length, because
		// the loop reads both up to the longer one.
		StringBuffer sb = new StringBuffer();
		int count = 0;
		// Null flags leave the TextView as it is.
		if (flags != null) {
			if (flags.length < repeats.length) {
				count = repeats.length;
			} else {
				count = flags.length;
			}

			for (int i = 0; i < count; i++) {
				String s = "" + flags[i];
				if ("1".equals(s)) {
					sb.append(repeats[i]);
				}
			}

			textView.setText(AlarmUtil.getRepeatDescription(missionStyle, flags, sb.toString()));
		}
	}

	/**
	 * Returns a new list, empty rather than null when nothing matches; the match uses equals on
	 * each stored id string.
	 */
	public static ArrayList<AlarmInfoBean> filterByUserId(ArrayList<AlarmInfoBean> alarmData, String userId) {
		ArrayList<AlarmInfoBean> data = new ArrayList<>();
		if (alarmData != null && alarmData.size() > 0) {
			for (AlarmInfoBean val : alarmData) {
				if (val.getUser_ids() != null && val.getUser_ids().contains(userId)) {
					data.add(val);
				}
			}
		}
		return data;
	}

	/**
	 * 重新设置indexnum
	 * @param alarmData
	 * @return
	 */
	public static ArrayList<AlarmInfoBean> resetIndexNums(ArrayList<AlarmInfoBean> alarmData) {
		// Changes the alarms in place and returns the same list, so each indexNum equals its
		// current position.
		if (alarmData != null && alarmData.size() > 0) {
			for (int i = 0; i < alarmData.size(); i++) {
				alarmData.get(i).setIndexNum(i);
			}
		}
		return alarmData;
	}

	// 闹铃名称
	public static String getRingName(long rindId, ArrayList<AlarmRingInfoBean> arriByUser) {
		// Id 0, an empty list or no match all give the forbidden text; otherwise the first ring
		// with that id wins.
		String ringName = StringUtils.getString3(R.string.support_forbidden);
		if (rindId != 0 && arriByUser != null && arriByUser.size() > 0) {
			for (int i = 0; i < arriByUser.size(); i++) {
				AlarmRingInfoBean alarmRing = arriByUser.get(i);
				if (alarmRing.getId() == rindId) {
					ringName = alarmRing.getName();
					break;
				}
			}
		}

		return ringName;
	}

}
