/*
 * Plain data holder without @SerializedName, so Gson matches JSON keys to these field names under
 * its default naming.
 */
package com.yl.hawkintl.network.data.other;

public class BeaconInfo {

    public int id;
    public String name;
    public double latitude;
    public double longitude;
    public double price;
    public int bikeNum;
    public String address;
    public String remark;
    public String image;
}
