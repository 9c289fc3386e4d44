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
            // Example: 3.24 gives 32.4, fraction 0.4, then 33, then "3.3".
            double dis = distanceM*10;
            double num = dis-((int)dis);
            double result = dis+1-num;
            result = result/10;
            distance = String.format("%.1f",result);
        }
        return distance;
    }

}
