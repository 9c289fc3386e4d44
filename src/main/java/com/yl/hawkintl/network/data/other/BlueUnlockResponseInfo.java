/*
 * Gson model of unlock parameters: lock identity (imei, number, lockType), a tokenRequest4Device
 * value, server address and auth code, and timeout and retry counts for unlocking and scanning.
 * GetBTOrderIdInfo carries the same keys and adds an orderId.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class BlueUnlockResponseInfo {

    @SerializedName("imei")
    public String imei;
    @SerializedName("number")
    public String number;
    @SerializedName("lockType")
    public int lockType;
    @SerializedName("unlockTimeout")
    public int unlockTimeout;
    @SerializedName("tokenRequest4Device")
    public String tokenRequest4Device;
    @SerializedName("serverAddr")
    public String serverAddr;
    @SerializedName("serverAuthCode")
    public String serverAuthCode;
    @SerializedName("scanTimeout")
    public int scanTimeout;
    @SerializedName("scanRetry")
    public int scanRetry;

    /**
     * tokenRequest4Device and serverAuthCode appear verbatim, so printing this object puts those
     * values in the output.
     */
    @Override
    public String toString() {
        return "BlueUnlockResponseInfo{" +
                "imei='" + imei + '\'' +
                ", number='" + number + '\'' +
                ", lockType=" + lockType +
                ", unlockTimeout=" + unlockTimeout +
                ", tokenRequest4Device='" + tokenRequest4Device + '\'' +
                ", serverAddr='" + serverAddr + '\'' +
                ", serverAuthCode='" + serverAuthCode + '\'' +
                ", scanTimeout=" + scanTimeout +
                ", scanRetry=" + scanRetry +
                '}';
    }
}
