/*
 * Gson request body that pairs a device IMEI and auth code with a numeric exception value.
 */
package com.evnotro.ble.request;

import com.google.gson.annotations.SerializedName;

public class ReportExceptionRequest {

    @SerializedName("imei")
    public String imei;

    @SerializedName("exception")
    public long exception;

    @SerializedName("authCode")
    public String authCode;

    @Override
    public String toString() {
        return "ReportExceptionRequest{" +
                "imei='" + imei + '\'' +
                ", exception='" + exception + '\'' +
                ", authCode='" + authCode + '\'' +
                '}';
    }
}
