/*
 * One past trip: id, bike number, creation time, ride time, distance and paid price, with Java
 * names differing from several JSON keys.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class TripRecordInfo {

    @SerializedName("id")
    public long id;

    @SerializedName("bikeNo")
    public String bikeNumber;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("rideTime")
    public double time;

    @SerializedName("rideDistance")
    public double distance;

    @SerializedName("paidPrice")
    public double amount;
}
