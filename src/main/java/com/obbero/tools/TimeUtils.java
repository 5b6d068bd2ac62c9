/*
 * Formats millisecond timestamps in the device's default time zone, either with fixed patterns or,
 * in getTime2, as a relative age that falls back to a date.
 */
package com.obbero.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，参数都是毫秒时间戳。
 */
public class TimeUtils {

    private static String format(String pattern, long time) {
        // A new formatter is built on each call, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 2018-05-01 14:30
     */
    public static String getAllDate(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 2018-05-01
     */
    public static String getAllDate2(long time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * 2018-05-01 14:30:00
     */
    public static String getAllDate3(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * 14:30，用于直播时段“开始-结束”
     */
    public static String getAllDate4(long time) {
        return format("HH:mm", time);
    }

    /**
     * 2018年05月01日
     */
    public static String getCnDate(long time) {
        return format("yyyy年MM月dd日", time);
    }

    /**
     * 05月01日
     */
    public static String getCnDate2(long time) {
        return format("MM月dd日", time);
    }

    /**
     * 朋友圈时间：一分钟内“刚刚”，一小时内“N分钟前”，一天内“N小时前”，
     * 今年内“05-01 14:30”，更早“2017-05-01”。
     */
    public static String getTime2(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Whole units only, by integer division, e.g. 150000 ms gives 2分钟前; a future time has
            // a negative difference and reads as 刚刚.
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // A time older than a day but in the same calendar year keeps the month, day and time.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd", time);
    }
}
