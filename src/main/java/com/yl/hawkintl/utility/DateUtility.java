/*
 * Formats a millisecond timestamp as "yyyy-MM-dd HH:mm" in the device's default time zone. The
 * timestamp is passed as a double and cut to a long.
 */
package com.yl.hawkintl.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtility {
    public static String formatDate(double time){
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date((long)time);
        return sf.format(date);
    }

}
