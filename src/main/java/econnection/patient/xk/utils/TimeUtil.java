/*
 * Every conversion goes through SimpleDateFormat in the device's default time zone, so one
 * timestamp can show different clock times on different devices.
 */
package econnection.patient.xk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between dates and the server's timestamps, which count seconds.
 */
public class TimeUtil {

    private static String format(String pattern, double stamp) {
        // Seconds become milliseconds before truncation, so a fractional stamp such as 12.345
        // keeps its 345 ms.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date((long) (stamp * 1000)));
    }

    /** "yyyy-MM-dd" to a timestamp */
    public static long dateToStamp(String date) throws ParseException {
        // Dividing by 1000 drops the milliseconds; the parsed day starts at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime() / 1000;
    }

    public static String StampToDate(long stamp) {
        return format("yyyy-MM-dd", stamp);
    }

    public static String stampToDetailDate(long stamp) {
        return format("yyyy-MM-dd HH:mm", stamp);
    }

    public static String StampToHMData(long stamp) {
        return format("HH:mm", stamp);
    }

    /** time of a to-do item */
    public static String getWorkTimeStamp(double stamp) {
        return format("MM-dd HH:mm", stamp);
    }
}
