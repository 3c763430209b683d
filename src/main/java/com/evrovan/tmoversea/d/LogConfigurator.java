package com.evrovan.tmoversea.d;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sets up log4j for the app: the root logger writes to the log file (rolled over at 512 KB, five
 * old files kept) and to the Android log through AndroidLogAppender; named loggers can get their
 * own level.
 */
public class LogConfigurator {

    private static final String FILE_PATTERN = "%d - [%p::%c] - %m%n";
    private static final long MAX_FILE_SIZE = 512 * 1024;
    private static final int MAX_BACKUPS = 5;

    private String fileName;
    private Level rootLevel = Level.DEBUG;
    private final Map<String, Level> levels = new LinkedHashMap<String, Level>();

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRootLevel(Level level) {
        this.rootLevel = level;
    }

    public void setLevel(String loggerName, Level level) {
        levels.put(loggerName, level);
    }

    public void configure() {
        LogManager.resetConfiguration();
        Logger root = Logger.getRootLogger();
        root.setLevel(rootLevel);
        root.addAppender(new AndroidLogAppender());
        if (fileName != null) {
            try {
                File parent = new File(fileName).getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                RollingFileAppender fileAppender = new RollingFileAppender(new PatternLayout(FILE_PATTERN), fileName);
                fileAppender.setMaximumFileSize(MAX_FILE_SIZE);
                fileAppender.setMaxBackupIndex(MAX_BACKUPS);
                fileAppender.setImmediateFlush(true);
                root.addAppender(fileAppender);
            } catch (IOException e) {
                android.util.Log.e("LogConfigurator", "cannot write " + fileName, e);
            }
        }
        for (Map.Entry<String, Level> entry : levels.entrySet()) {
            Logger.getLogger(entry.getKey()).setLevel(entry.getValue());
        }
    }
}
