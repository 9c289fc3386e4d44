/*
 * Gson model of a bike lookup reply: the same status, type, lock and identifier keys as
 * BikeResponseInfo, plus a float price and a long priceTime. status, bikeType, lockType and
 * lockStatus stay raw ints, and no enum mapping is done here.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class GetLockTypeInfo {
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
    @SerializedName("price")
    public float price;
    @SerializedName("priceTime")
    public long priceTime;

    /**
     * Every field is listed, with strings in single quotes, so null shows as 'null' and an empty
     * string as ''.
     */
    @Override
    public String toString() {
        return "GetLockTypeInfo{" +
                "status=" + status +
                ", bikeType=" + bikeType +
                ", lockType=" + lockType +
                ", lockStatus=" + lockStatus +
                ", number='" + number + '\'' +
                ", frontCode='" + frontCode + '\'' +
                ", backCode='" + backCode + '\'' +
                ", tag='" + tag + '\'' +
                ", imei='" + imei + '\'' +
                ", price=" + price +
                ", priceTime=" + priceTime +
                '}';
    }
}
