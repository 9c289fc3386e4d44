/*
 * Formats epoch milliseconds as text, in fixed patterns or in a pattern the caller passes, often
 * one of the constants here. Each call builds its own SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package com.yl.hawkintl.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtility {

    public static final String FORMAT_YEAR_MONTH_DAY_WITH_POINT = "yyyy.MM.dd";
    public static final String FORMAT_YEAR_MONTH_DAY_HOUR_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YEAR_MONTH_DAY_HOUR_MINUTE_E = "MMM d, yyyy";
    public static String getFormatDate(long millis) {
        // Uses the device's default locale and time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(new Date(millis));
    }

    public static String getFormatTimeWithHourMinute(long millis) {
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        return sf.format(new Date(millis));
    }
    
    /**
     * Locale.ENGLISH fixes month names, such as those from MMM, to English whatever the device
     * language; the time zone is still the device default.
     */
    public static String formatTime(long millis,String format) {
    	SimpleDateFormat sf = new SimpleDateFormat(format, Locale.ENGLISH);
    	return sf.format(new Date(millis));
    }
    
}
