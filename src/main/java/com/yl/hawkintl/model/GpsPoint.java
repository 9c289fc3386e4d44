/*
 * One polygon point of the geofence, as latitude and longitude in degrees read by Gson. A key
 * missing from the JSON leaves its value at 0.0.
 */
package com.yl.hawkintl.model;

import com.google.gson.annotations.SerializedName;

/**
 * 地理围栏的一个点
 */
public class GpsPoint {

    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
