package com.yl.hawkintl.network.data.request;

import com.yl.hawkintl.network.data.base.BaseRequestData;

/**
 * 附近车辆: sent as the query lat, lon and r (radius in metres).
 */
public class FetchNearbyBikesRequestData extends BaseRequestData {

    public double lat;
    public double lon;
    public int radius;

    public FetchNearbyBikesRequestData(double lat, double lng, int radius) {
        this.lat = lat;
        this.lon = lng;
        this.radius = radius;
    }
}
