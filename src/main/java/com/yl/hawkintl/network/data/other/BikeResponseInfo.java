/*
 * Gson model of a bike's state and identifiers: status, bike type, lock type and lock status as
 * raw ints, plus number, front and back codes, tag and imei as strings. The ints are kept as
 * received; no enum mapping happens here.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class BikeResponseInfo {

    @SerializedName("status")
    public int status;
    @SerializedName("bikeType")
    public int bikeType;
    @SerializedName("lockType")
    public int lockType;
    @SerializedName("lockStatus")
    public int lockStatus;
    @SerializedName("number")
    public String number; // 单车编号
    @SerializedName("frontCode")
    public String frontCode; // 车前二维码
    @SerializedName("backCode")
    public String backCode; // 车后二维码
    @SerializedName("tag")
    public String tag;
    @SerializedName("imei")
    public String imei;

    /**
     * String fields are wrapped in single quotes, so an empty value prints as '' while null prints
     * as 'null'.
     */
    @Override
    public String toString() {
        return "BikeResponseInfo{" +
                "status=" + status +
                ", bikeType=" + bikeType +
                ", lockType=" + lockType +
                ", lockStatus=" + lockStatus +
                ", number='" + number + '\'' +
                ", frontCode='" + frontCode + '\'' +
                ", backCode='" + backCode + '\'' +
                ", tag='" + tag + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
