/*
 * Formats seconds, millisecond timestamps and elapsed times as display strings, and works out an
 * age from a birthday. Date patterns use the default locale on a new SimpleDateFormat for each
 * call, so nothing is shared between threads.
 */
package com.norsalin.yuyin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    /** 秒数转成 时:分:秒 */
    public static String getHourMinuteSecondTime(int seconds) {
        // For example, 3725 seconds gives 01:02:05.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** 秒数转成 分:秒 */
    public static String getRunningTime(int seconds) {
        // Minutes are not folded into hours: 3725 seconds gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 今天的日期，如 20240102 */
    public static String getDatetoDay() {
        return format("yyyyMMdd", System.currentTimeMillis());
    }

    /** 毫秒时间戳转成 年-月-日 */
    public static String getTimeDay(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    /** 距今已过的毫秒数转成 “x分钟前” 之类 */
    public static String getTimeAgo(long elapsedMs) {
        // Each branch floors to whole units. For example, 5,400,000 ms (90 minutes) gives "1小时前",
        // and anything from 30 days upward gives the fixed "30天前".
        if (elapsedMs < MINUTE) {
            return "刚刚";
        } else if (elapsedMs < HOUR) {
            return elapsedMs / MINUTE + "分钟前";
        } else if (elapsedMs < DAY) {
            return elapsedMs / HOUR + "小时前";
        } else if (elapsedMs < 30 * DAY) {
            return elapsedMs / DAY + "天前";
        }
        return "30天前";
    }

    /** 毫秒时间戳：今天显示时分，昨天显示“昨天 时分”，今年显示月日，更早显示年月日 */
    public static String getTimeFormatText(long ms) {
        // Local midnight of the current day. A timestamp at or after it counts as today, and the
        // 24 hours before it count as yesterday.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        if (ms >= start) {
            return format("HH:mm", ms);
        } else if (ms >= start - DAY) {
            return "昨天 " + format("HH:mm", ms);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        // Older timestamps drop the year only when they fall in the current calendar year.
        return c.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? format("MM-dd", ms) : format("yyyy-MM-dd", ms);
    }

    /** 由生日（年-月-日，或秒时间戳）算周岁，无法解析时为 0 */
    public static int getAgeFromBirthTime(String birth) {
        Calendar born = Calendar.getInstance();
        try {
            // An all-digit string is taken as seconds since the epoch and scaled to milliseconds.
            if (birth.matches("\\d+")) {
                born.setTimeInMillis(Long.parseLong(birth) * 1000L);
            } else {
                born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birth));
            }
        } catch (ParseException | NumberFormatException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Encodes month and day as month*100+day (Calendar months start at 0). With a birthday on
        // 15 March (215) and today 10 March (210), the birthday has not come yet, so one year is
        // subtracted.
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        // A birthday in the future would give a negative age, which is clamped to 0.
        return Math.max(age, 0);
    }
}
