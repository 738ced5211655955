/*
 * Date helpers built on SimpleDateFormat with Locale.CHINA: formatting the current time and
 * second-based timestamps, extracting HH:mm, comparing and validating date strings, counting days
 * between dates and minutes to a clock time. Every format and parse call creates its own
 * SimpleDateFormat, so no formatter is shared between threads. Parsing goes through one strict
 * helper that returns null on failure, and its callers turn that null into 0, false or the input
 * string.
 */
package com.valvivik.hjcfk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期工具。服务器的时间戳以秒为单位；日期字符串默认为yyyy-MM-dd
 */
public class DateUtil {

    private static final String TAG = "DateUtil";

    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * 当前时间按format格式化
     */
    public String getNowTime(String format) {
        return format(new Date(), format);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，1-12
     */
    public static int getMonth() {
        // Calendar months run 0-11, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static String getTodayDateStr() {
        return format(new Date(), DEFAULT_DATE_FORMAT);
    }

    /**
     * 秒级时间戳格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String dateFormat(long seconds) {
        return format(new Date(seconds * 1000L), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 秒级时间戳格式化为 MM-dd HH:mm
     */
    public static String dateFormat2(long seconds) {
        return format(new Date(seconds * 1000L), "MM-dd HH:mm");
    }

    /**
     * 秒级时间戳往前minutes分钟的时刻，HH:mm
     */
    public static String getMillisecond(long seconds, int minutes) {
        // minutes*60 seconds are taken off before converting, so a timestamp at 12:30 with minutes
        // 15 gives 12:15.
        return format(new Date((seconds - minutes * 60L) * 1000L), "HH:mm");
    }

    /**
     * yyyy-MM-dd HH:mm(:ss) 取出 HH:mm；不是这种格式时原样返回
     */
    public static String getShortDateStr(String dateStr) {
        // parse(String) stops at the end of the pattern, so a trailing :ss is ignored and 08:30:15
        // yields 08:30; input without a full date and time comes back unchanged.
        Date date = parse(dateStr, "yyyy-MM-dd HH:mm");
        return date == null ? dateStr : format(date, "HH:mm");
    }

    public static int compareDate(String date1, String date2) {
        return compareDate(date1, date2, DEFAULT_DATE_FORMAT);
    }

    /**
     * date1早于date2为-1，相同为0，晚于为1
     */
    public static int compareDate(String date1, String date2, String format) {
        Date d1 = parse(date1, format);
        Date d2 = parse(date2, format);
        // An unparsable date is logged and treated as equal, so callers cannot tell it from a real
        // tie.
        if (d1 == null || d2 == null) {
            Logger.w(TAG, "compareDate " + date1 + " " + date2);
            return 0;
        }
        // Date.compareTo gives exactly -1, 0 or 1.
        return d1.compareTo(d2);
    }

    public static boolean isValidDate(String dateStr) {
        return isValidDate(dateStr, DEFAULT_DATE_FORMAT);
    }

    /**
     * 是否为format格式的真实日期
     */
    public static boolean isValidDate(String dateStr, String format) {
        return parse(dateStr, format) != null;
    }

    /**
     * 日期(yyyy-MM-dd)是否晚于今天
     */
    public static boolean isGreaterThanNow(String dateStr) {
        // Compared by date only, so today is not later; an invalid string compares as 0 and gives
        // false.
        return compareDate(dateStr, getTodayDateStr()) > 0;
    }

    /**
     * endDate比startDate晚的天数(yyyy-MM-dd)
     */
    public static int daysOfTwo(String startDate, String endDate) {
        Date start = parse(startDate, DEFAULT_DATE_FORMAT);
        Date end = parse(endDate, DEFAULT_DATE_FORMAT);
        if (start == null || end == null) {
            return 0;
        }
        // Integer division truncates, e.g. from the 1st to the 31st of a month gives 30, and an
        // end before the start gives a negative count.
        return (int) ((end.getTime() - start.getTime()) / DAY_MILLIS);
    }

    /**
     * date1比date2晚的天数(yyyy-MM-dd)，字符串形式
     */
    public static String getTwoDay(String date1, String date2) {
        // The arguments are swapped, so a positive result means date1 is the later date.
        return String.valueOf(daysOfTwo(date2, date1));
    }

    /**
     * 从现在到时间串中 HH:mm 所指今天时刻的分钟数，已过为负
     */
    public static int minutesDiff(String timeStr) {
        // The first H:mm or HH:mm anywhere in the string is used, e.g. "due 18:45" gives hour 18
        // and minute 45.
        Matcher matcher = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(timeStr);
        if (!matcher.find()) {
            // No time found returns Integer.MIN_VALUE, which callers must check before using the
            // result.
            return Integer.MIN_VALUE;
        }
        Calendar target = Calendar.getInstance();
        // Hour and minute are set on today's date with seconds zeroed; the result truncates toward
        // zero, so a time 90 seconds ahead gives 1 and one 90 seconds past gives -1.
        target.set(Calendar.HOUR_OF_DAY, Integer.parseInt(matcher.group(1)));
        target.set(Calendar.MINUTE, Integer.parseInt(matcher.group(2)));
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);
        return (int) ((target.getTimeInMillis() - System.currentTimeMillis()) / 60000L);
    }

    private static String format(Date date, String format) {
        // Locale.CHINA keeps the output independent of the device locale.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 按format严格解析，"-"、"."、"/"分隔的日期都可；解析不了为null
     */
    private static Date parse(String dateStr, String format) {
        if (dateStr == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        // Non-lenient, so impossible values such as month 13 or day 32 fail instead of rolling
        // over.
        sdf.setLenient(false);
        try {
            // Input is trimmed, dots become dashes unless the format itself uses dots, and slashes
            // always become dashes, so with the default pattern a date written with dots or
            // slashes parses as if written with dashes.
            return sdf.parse(dateStr.trim().replace('.', format.contains(".") ? '.' : '-')
                    .replace('/', '-'));
        } catch (ParseException e) {
            return null;
        }
    }
}
