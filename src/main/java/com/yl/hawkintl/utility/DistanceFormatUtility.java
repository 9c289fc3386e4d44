package com.yl.hawkintl.utility;

public class DistanceFormatUtility {

    /**
     * 获取距离字符串，不小于10时取整，否则精确到小数点后一位
     */
    public static String getDistance(double distanceM){
        String distance;
        if (distanceM>=10d){
            distance = ((int)distanceM)+"";
        }else{//小数点后保留一位 向上取整
            // Counted in whole metres, then up to the next tenth: 3.24 gives "3.3", 3.2 and 0 stay
            // "3.2" and "0.0".
            double result = Math.ceil(Math.round(distanceM * 1000) / 100.0) / 10;
            distance = String.format("%.1f",result);
        }
        return distance;
    }

}
