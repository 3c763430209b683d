/*
 * Logs a message at info level through a log4j logger, but only when AppUtils reports more than
 * zero available storage; otherwise the message is dropped.
 */
package com.evrovan.tmoversea.d;

import com.evrovan.tmoversea.utils.AppUtils;

import org.apache.log4j.Logger;

public class AppLogger {
	private static final Logger logger = Logger.getLogger(AppLogger.class);

	public static void log(String log) {
		if (AppUtils.getAvailableStorageSize() > 0) {
			logger.info(log);
		}
	}
}
