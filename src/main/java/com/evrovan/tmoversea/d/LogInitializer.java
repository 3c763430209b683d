/*
 * Sets up log4j through LogConfigurator: the log file is tm.log under AppGlobals.logDirectory, the
 * root level is DEBUG, and loggers under org.apache are limited to ERROR.
 */
package com.evrovan.tmoversea.d;

import com.evrovan.tmoversea.paths.AppGlobals;

import java.io.File;

import org.apache.log4j.Level;

public class LogInitializer {

	public static void configure() {
		final LogConfigurator logConfigurator = new LogConfigurator();
		logConfigurator.setFileName(AppGlobals.logDirectory + File.separator + "tm.log");
		logConfigurator.setRootLevel(Level.DEBUG);
		logConfigurator.setLevel("org.apache", Level.ERROR);
		logConfigurator.configure();
	}
}
