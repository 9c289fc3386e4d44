/*
 * Plain location record with latitude and longitude kept as strings and a float accuracy, mapped
 * to the JSON keys lat, lng and accuracy.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class LocationInfo {

    @SerializedName("lat")
    public String lat;

    @SerializedName("lng")
    public String lng;

    @SerializedName("accuracy")
    public float accuracy;

    /**
     * Stores the values as given; the coordinate strings are not parsed or checked.
     */
    public LocationInfo(String lat, String lng, float accuracy) {
        this.lat = lat;
        this.lng = lng;
        this.accuracy = accuracy;
    }

    @Override
    public String toString() {
        return "LocationInfo{" +
                "lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", accuracy=" + accuracy +
                '}';
    }
}
