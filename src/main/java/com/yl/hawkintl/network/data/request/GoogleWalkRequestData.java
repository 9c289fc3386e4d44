/*
 * Builds the query of a Google Directions walking request from two LatLng points. The constructor
 * writes each point as "latitude,longitude", and getPath joins them with the key into the query.
 */
package com.yl.hawkintl.network.data.request;

import com.google.android.gms.maps.model.LatLng;

/**
 * 步行路线 (Google Directions): getPath() is the part after /maps/api/directions/.
 */
public class GoogleWalkRequestData {

    public String origin;
    public String destination;
    public String key;

    public GoogleWalkRequestData(LatLng origin, LatLng destination) {
        // Uses Java's default double text, so LatLng(45.5, -73.6) becomes "45.5,-73.6".
        this.origin = origin.latitude + "," + origin.longitude;
        this.destination = destination.latitude + "," + destination.longitude;
        key = "YOUR_GOOGLE_API_KEY";
    }

    public String getPath() {
        // With that origin and a destination "45.51,-73.59" the path reads
        // json?origin=45.5,-73.6&destination=45.51,-73.59&mode=walking&key=, followed by the key.
        return "json?origin=" + origin + "&destination=" + destination + "&mode=walking&key=" + key;
    }
}
