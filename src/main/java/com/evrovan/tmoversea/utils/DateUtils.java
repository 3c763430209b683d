/*
 * Converts between epoch milliseconds and display strings, using the device's default time zone
 * and locale through SimpleDateFormat, Calendar and android.text.format.Time. Several patterns
 * come from string resources read through StringUtils.getString3, so their output follows the
 * app's language. Each call builds its own formatter, so no formatter state is shared between
 * calls. On unparseable input parseMillis returns 0 and isValidDate returns false, while
 * parseTimestamp only guards the length.
 */
package com.evrovan.tmoversea.utils;

import android.annotation.SuppressLint;
import android.text.format.Time;

import com.evrovan.tmoversea.R;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    /**
     * Returns today's midnight in the local zone, found by zeroing the hour, minute and second of
     * the current time.
     */
    public static long getTodayStartMillis() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 格式化为 月 日 时:分
     *
     * @param timeMillis
     * @return 08 10 11:20
     */
    public static String formatMonthDayTime(final long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM dd HH:mm");
        String time = sdf.format(new Date(timeMillis));
        return time;
    }

    /**
     * @param timeMillis
     */
    public static String formatMonthDayChinese(final long timeMillis) {
        // The date part comes from the localized date_format_monthday3 resource, with HH:mm
        // appended.
        SimpleDateFormat sdf = new SimpleDateFormat(StringUtils.getString3(R.string.date_format_monthday3) + " HH:mm");
        String time = sdf.format(new Date(timeMillis));
        return time;
    }

    /**
     * 获取时:分
     *
     * @param timeMillis
     * @return 11:30
     */
    public static String formatHourMinute(final long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(new Date(timeMillis));
        return time;
    }

    /**
     * 获取分:秒
     *
     * @param timeMillis
     * @return 10:20
     */
    public static String formatMinuteSecond(final long timeMillis) {
        // Given a duration under an hour, such as 125000 ms, this reads as 02:05 in zones whose
        // offset is a whole number of hours.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String time = sdf.format(new Date(timeMillis));
        return time;
    }

    /**
     * 根据提供的时间戳返回日期
     * 格式为 yyyy-MM-dd
     *
     * @param timeMillis
     */
    public static String formatDate(final long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(timeMillis));
        return date;
    }

    public static String formatDateCompact(final long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date(timeMillis));
        return date;
    }

    public static String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.add rolls over month and year boundaries, so on the first of a month the result
        // is the last day of the previous month.
        calendar.add(Calendar.DATE, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(calendar.getTime());

        return date;
    }

    public static Timestamp getNowTimestamp() {
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        return timestamp;
    }

    /**
     * @return String
     * @function 获取当前日期
     */
    public static String getNowDateString() {
        Timestamp now = getNowTimestamp();
        // Timestamp.toString() begins with yyyy-mm-dd, so the first 10 characters are the local
        // date.
        return now.toString().substring(0, 10);
    }

    /**
     * 返回当前时间的字符串形式
     *
     * @return String 当前时间字符串
     */
    public static String getCurrentTimeString() {
        Time time = new Time();
        time.setToNow();
        // Fields are not zero-padded: five seconds past 9:05 gives 9:5:5.
        String format = time.hour + ":" + time.minute + ":" + time.second;
        return format;
    }

    public static String getCurrentMonthDay() {
        Time time = new Time();
        time.setToNow();
        int year1 = time.year;
        // Time.month is zero-based, hence the +1. Month and day are passed as strings into the
        // date_format_monthday2 resource pattern.
        int month = time.month + 1;
        int day = time.monthDay;
        String monthDay = String.format(StringUtils.getString3(R.string.date_format_monthday2), month + "", day + "");
        return monthDay;
    }

    /**
     * @param timeMillis
     */
    public static String getMonthDay(long timeMillis) {
        Time time = new Time();
        // Same as getCurrentMonthDay, but for the given millis instead of now.
        time.set(timeMillis);
        int year1 = time.year;
        int month = time.month + 1;
        int day = time.monthDay;
        String monthDay = String.format(StringUtils.getString3(R.string.date_format_monthday2), month + "", day + "");
        return monthDay;
    }

    /**
     * 将形如yyyy-MM-dd的日期转换成格式化的Timestamp对象
     *
     * @param strDate
     */
    public static Timestamp parseTimestamp(String strDate) {
        // Strings longer than 10 characters return null. Shorter or malformed ones are split on
        // '-' and may throw from parseInt or from array indexing.
        if (strDate.length() > 10) {
            return null;
        }
        String[] strTokens = strDate.trim().split("-");
        // The deprecated Timestamp constructor takes years since 1900 and a zero-based month, so
        // month 03 becomes 2. The result is local midnight of that day.
        int year = Integer.parseInt(strTokens[0]) - 1900;
        int month = Integer.parseInt(strTokens[1]) - 1;
        int day = Integer.parseInt(strTokens[2]);
        Timestamp t = new Timestamp(year, month, day, 0, 0, 0, 0);
        return t;
    }

    /**
     * @param strDate yyyy-MM-dd格式的字符串
     */
    public static long parseDateMillis(String strDate) {
        return parseMillis(strDate, "yyyy-MM-dd");
    }

    /**
     * Returns 0 when the text does not match the pattern; the ParseException is only printed.
     */
    public static long parseMillis(String strDate, String format) {
        long result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            result = sdf.parse(strDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取相对时间
     * otherTime 毫秒
     *
     * @param otherTime
     * @return string
     */
    public static String getRelativeTime(long otherTime) {
        Long currenttime = System.currentTimeMillis();
        int hours, minute, sec;
        String time;

        // This formatted month-day string is the result for anything not within the last 24 hours.
        SimpleDateFormat sdf = new SimpleDateFormat(StringUtils.getString3(R.string.date_format_monthday3));
        Date d1 = new Date(otherTime);
        time = sdf.format(d1);
        try {

            // Worked cases with diff = now minus otherTime: 30000 ms gives 30 + date_tip_just,
            // 90000 ms gives 1 + date_tip_min, and 7200000 ms gives 2 + date_tip_hour. A time
            // slightly in the future keeps the date string, because its seconds are negative and
            // fail the range check.
            currenttime = currenttime - otherTime;
            int days = (int) (currenttime / (1000 * 60 * 60 * 24));
            if (days < 1 && days >= 0) {
                // today
                hours = (int) (currenttime / (1000 * 60 * 60));
                if (hours < 1) {
                    minute = (int) (currenttime / (1000 * 60));
                    if (minute < 1) {
                        sec = (int) (currenttime / 1000);
                        if (sec >= 0 && sec < 60) {
                            time = sec + StringUtils.getString3(R.string.date_tip_just);
                        }
                    } else {
                        time = minute + StringUtils.getString3(R.string.date_tip_min);
                    }
                } else {
                    time = hours + StringUtils.getString3(R.string.date_tip_hour);
                }
            }

        } catch (Exception e) {
            Logger2.error("TimestampUtils", "getUpdateTime", e);
        }

        return time;
    }

    public static String formatYear(long createtime) {
        // 传入时间
        Date d1 = new Date(createtime);
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy");
        String time = format.format(d1);
        return time;
    }

    public static String formatSmartTime(long createtime) {
        //传入时间
        Date d1 = new Date();
        Date d2 = new Date(createtime);
        //当前年份
        String year1 = formatYear(d1.getTime());
        //某一个时间的年份
        String year2 = formatYear(createtime);

        String pattern;
        // The year strings are compared. A time in the current calendar year uses the month-day
        // pattern; any other year uses when_pattern_year.
        if (year1.equals(year2)) {
            pattern = StringUtils.getString3(R.string.date_format_monthday3);
        } else {
            pattern = StringUtils.getString3(R.string.when_pattern_year);
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String time = format.format(d2);
        return time;
    }

    public static String formatDateDash(long createtime) {
        // 传入时间
        Date d1 = new Date(createtime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(d1);
        return time;
    }

    public static String formatChatTime(long createtime) {

        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        Date dateCreate = new Date(createtime);
        Date dateNow = new Date(now);
        calendar.setTime(dateCreate);
        // Counts whole 24-hour spans, truncated, so anything less than 24 hours old, or less than
        // 24 hours ahead, gives 0 regardless of calendar day.
        long diffInDays = (now - createtime) / (24 * 60 * 60 * 1000);
        SimpleDateFormat sdFormat = new SimpleDateFormat("MM-dd");
        if (diffInDays == 0) {
            SimpleDateFormat sdf = null;
            // Within that span the pattern depends on AppUtils.compareDays: a result of 0 gives
            // MM-dd, anything else gives HH:mm.
            if (AppUtils.compareDays(dateCreate, dateNow) == 0) {
                sdf = sdFormat;
            } else {
                sdf = new SimpleDateFormat("HH:mm");
            }

            return sdf.format(dateCreate);
        } else {

            return sdFormat.format(dateCreate);
        }
    }

    public static String formatDateTimeFull(long createtime) {
        // 传入时间
        Date d1 = new Date(createtime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(d1);
        return time;
    }

    public static String formatDateDay(long createtime) {
        Date d1 = new Date(createtime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(d1);
        return time;
    }

    public static boolean isValidDate(String str) {
        boolean convertSuccess = true;
        // 指定日期格式为四位年-两位月份-两位日期，注意yyyy-MM-dd区分大小写；
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(str);

            // The round trip rejects input the lenient parser accepts but would format
            // differently, such as month 13 or a one-digit month. Null or garbage input lands in
            // the catch and gives false.
            convertSuccess = str.equals(format.format(date));


        } catch (Exception e) {
            // 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
            convertSuccess = false;
        }
        return convertSuccess;
    }

    public static boolean isTodayOrLater(long timeMills) {
        Date targetDate = new Date(timeMills);
        Date nowDate = new Date(System.currentTimeMillis());
        // Formatting and then parsing with a date-only pattern yields today's local midnight.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String temp = df.format(nowDate);
        Date today = null;
        try {
            today = df.parse(temp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // True when the time is at or after today's midnight. Null would
        // only follow a parse failure of the just-formatted date.
        return today.getTime() - targetDate.getTime() <= 0;
    }
}
