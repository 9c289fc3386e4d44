/*
 * Gson model pairing a latitude and longitude with a nested NearBikeInfo and a float price.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class BikeInfo {

    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("bike")
    public NearBikeInfo bike;
    @SerializedName("price")
    public float price;

    /**
     * The nested bike prints through its own toString, or as null if the key was absent.
     */
    @Override
    public String toString() {
        return "BikeInfo{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", bike=" + bike +
                ", price=" + price +
                '}';
    }
}
