package com.evrovan.map.mobile.engine.framework;

/**
 * 引擎日志，写入 Android 日志
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
