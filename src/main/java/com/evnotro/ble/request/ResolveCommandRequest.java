/*
 * Gson request body that carries data read from a device together with its IMEI, auth code,
 * position, battery and numeric type and lock status. Each field is written under its
 * SerializedName key.
 */
package com.evnotro.ble.request;

import com.google.gson.annotations.SerializedName;

public class ResolveCommandRequest {
    @SerializedName("imei")
    public String imei;

    @SerializedName("authCode")
    public String authCode;

    @SerializedName("dataFromDevice")
    public String dataFromDevice;

    /**
     * Primitive numeric fields are serialized as 0 or 0.0 when unset, so an unset position cannot
     * be told apart from 0,0.
     */
    @SerializedName("lat")
    public double lat;

    @SerializedName("lon")
    public double lon;

    @SerializedName("battery")
    public int battery;

    @SerializedName("mType")
    public int mType;

    @SerializedName("lockStatus")
    public int lockStatus;

    @Override
    public String toString() {
        return "ResolveCommandRequest{" +
                "imei='" + imei + '\'' +
                ", authCode='" + authCode + '\'' +
                ", dataFromDevice='" + dataFromDevice + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", battery=" + battery +
                ", mType=" + mType +
                ", lockStatus=" + lockStatus +
                '}';
    }
}
