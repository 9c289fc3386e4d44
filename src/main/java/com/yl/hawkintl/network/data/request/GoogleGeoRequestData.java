/*
 * Geocoding request fields, all filled by the constructor.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;

public class GoogleGeoRequestData {
    @SerializedName("latlng")
    public String latlng;//29,39

    @SerializedName("key")
    public String key;

    public GoogleGeoRequestData(double lat, double lng) {
        // Concatenating doubles keeps Java's number format, so (29.0, 39.5) yields "29.0,39.5".
        latlng = lat + "," + lng;
        // The key is the same fixed literal whatever coordinates are passed.
        key = "YOUR_GOOGLE_API_KEY";
    }
}
