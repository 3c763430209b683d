package com.evrovan.tmoversea.utils;

/**
 * Text for play times given in milliseconds, and short titles.
 */
public class DurationUtils {

    /** Minutes and seconds, "mm:ss"; 185000 gives "03:05", minutes go past 59. */
    public static String format(int millis) {
        int seconds = millis / 1000;
        return twoDigits(seconds / 60) + ":" + twoDigits(seconds % 60);
    }

    /** As format below an hour; from an hour on "h:mm:ss", 3725000 gives "1:02:05". */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        if (seconds < 3600) {
            return format(millis);
        }
        return seconds / 3600 + ":" + twoDigits(seconds / 60 % 60) + ":" + twoDigits(seconds % 60);
    }

    /** The first maxLength characters and "..." when text is longer; null gives "". */
    public static String truncate(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        return text.length() > maxLength ? text.substring(0, maxLength) + "..." : text;
    }

    private static String twoDigits(int value) {
        return value >= 10 ? "" + value : "0" + value;
    }
}
