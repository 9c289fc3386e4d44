/*
 * Reports whether location is available. It returns true when either the GPS provider or the
 * network location provider is enabled, so GPS off with network on still returns true.
 */
package com.yl.hawkintl.utility;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtility {

    /**
     * gps是否可用, true:可用, false:不可用
     */
    public static final boolean isGpsEnable(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(context.LOCATION_SERVICE));
        boolean isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        //只要有一项定位服务打开即可
        return isGPSEnable || isNetEnable;
    }
}
