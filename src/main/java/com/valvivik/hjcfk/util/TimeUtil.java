/*
 * Formats an epoch-millisecond time with a SimpleDateFormat pattern in the default time zone and
 * locale, returning null when the pattern is invalid or null, since those exceptions are caught
 * and printed.
 */
package com.valvivik.hjcfk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * @param timeMillis,格式化的时间戳
     * @param formatStr ,格式化的字符串 如：yyyy-MM-dd HH:mm:ss
     * @return String，返回String类型的格式化时间
     */
    public static String formatTime(long timeMillis, String formatStr) {
        SimpleDateFormat format;
        String time = null;
        try {
            format = new SimpleDateFormat(formatStr);
            time = format.format(new Date(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

}
