/*
 * Returns the distance in meters between two LatLng points. Location.distanceBetween writes the
 * result into the first slot of a one-element array, which is then returned.
 */
package com.yl.hawkintl.utility;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class LatLngDistanceUtility {
    public static float getDistance(LatLng from, LatLng to){
        // 构建两点的位置结果数组
        float[] results=new float[1];
// 根据起点和终点经纬度，计算两点距离，并保存在位置结果数组里
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
