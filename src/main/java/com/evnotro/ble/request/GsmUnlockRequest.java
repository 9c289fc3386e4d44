/*
 * Gson request body with a device IMEI, an auth code and an enforceGsm flag, each written under
 * its SerializedName key.
 */
package com.evnotro.ble.request;

import com.google.gson.annotations.SerializedName;

public class GsmUnlockRequest {

    @SerializedName("imei")
    public String imei;

    @SerializedName("authCode")
    public String authCode;

    @SerializedName("enforceGsm")
    public Boolean enforceGsm = true;

    @Override
    public String toString() {
        return "ResolveCommandRequest{" +
                "imei='" + imei + '\'' +
                ", authCode='" + authCode + '\'' +
                ", enforceGsm='" + enforceGsm +
                '}';
    }
}
