/*
 * Turns a distance into display text. Values of 10 or more lose their fraction, and smaller ones
 * are rounded up to one decimal place.
 */
package com.yl.hawkintl.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DistanceFormatUtility {

    /**
     * 获取距离字符串，不小于10时取整，否则精确到小数点后一位
     */
    public static String getDistance(double distanceM){
        String distance;
        if (distanceM>=10d){
            // The int cast drops the fraction, so 12.9 gives "12".
            distance = ((int)distanceM)+"";
        }else{//小数点后保留一位 向上取整
            // Example: 3.24 gives "3.3", and 3.2 stays "3.2".
            distance = String.format("%.1f", BigDecimal.valueOf(distanceM).setScale(1, RoundingMode.UP));
        }
        // String.format uses the default locale, so the decimal separator may show as a comma.
        return distance;
    }

}
