package com.yl.hawkintl.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 地理围栏, read from the asset canada_geofence.json: a polygon given by its points.
 */
public class GeofenceInfo {

    @SerializedName("points")
    private List<GpsPoint> points;

    public List<GpsPoint> getPoints() {
        return points;
    }
}
