// Stand-in for the KJFrame library's StringUtils: blank checks and friendly row times.
package org.kymjs.kjframe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null and for text made only of spaces, tabs, CR and LF. */
    public static boolean isEmpty(CharSequence input) {
        if (input == null) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as "N分钟前" or "N小时前" today, "昨天", "前天", "N天前" within 30 days,
     * else "yyyy-MM-dd". Text that is not such a time comes back as it is.
     */
    public static String friendlyTime(String sdate) {
        Date time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(sdate);
        } catch (ParseException | NullPointerException e) {
            return sdate == null ? "" : sdate;
        }
        long now = System.currentTimeMillis();
        int days = (int) Math.round((startOfDay(now) - startOfDay(time.getTime())) / 86400000.0);
        if (days == 0) {
            long minutes = (now - time.getTime()) / 60000;
            return minutes < 60 ? Math.max(minutes, 1) + "分钟前" : minutes / 60 + "小时前";
        } else if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        } else if (days > 2 && days <= 30) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
