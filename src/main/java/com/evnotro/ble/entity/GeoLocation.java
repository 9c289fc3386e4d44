/*
 * Holds one position fix and renders it as a single text string. The values are fixed by the
 * constructor, and no setters or getters are shown.
 */
package com.evnotro.ble.entity;

import com.evnotro.ble.util.LogUtils;

/**
 * 定位資訊
 */

public class GeoLocation {
    private double latitude;
    private double longitude;
    private int altitude;
    private int accuracy;
    private int locationType;

    public GeoLocation(double latitude, double longitude, int altitude, int accuracy, int locationType){
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.locationType = locationType;
    }

    /**
     * Builds "geo:lat,lon,alt;mt=type;u=accuracy" and logs it before returning it. For example,
     * 25.0, 121.5, 10, accuracy 5 and type 1 give "geo:25.0,121.5,10;mt=1;u=5". The doubles always
     * print with a decimal part.
     */
    public String format(){
        StringBuilder builder = new StringBuilder();
        builder.append("geo:");
        builder.append(latitude);
        builder.append(",");
        builder.append(longitude);
        builder.append(",");
        builder.append(altitude);
        builder.append(";");
        builder.append("mt=");
        builder.append(locationType);
        builder.append(";");
        builder.append("u=");
        builder.append(accuracy);

        LogUtils.d(builder.toString());

        return builder.toString();
    }
}
