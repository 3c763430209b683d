package com.evrovan.tmoversea.d;

import com.evrovan.tmoversea.utils.AppUtils;

import org.apache.a.l;

public class AppLogger {
	private static final l logger = l.a(AppLogger.class);

	public static void log(String log) {
		// Messages are written only while available storage is above zero.
		if (AppUtils.getAvailableStorageSize() > 0) {
			logger.a(log);
		}
	}
}
