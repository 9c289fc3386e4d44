/*
 * Gson model carrying unlock parameters (lock identity, device token request, server address and
 * auth code, unlock and scan timeouts, scan retries) together with an orderId. It holds the same
 * keys as BlueUnlockResponseInfo plus orderId, which here is a String, while CreateOrderInfo
 * parses its orderId as an int.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class GetBTOrderIdInfo {

    @SerializedName("orderId")
    public String orderId;
    @SerializedName("imei")
    public String imei;
    @SerializedName("number")
    public String number;
    @SerializedName("lockType")
    public int lockType;
    @SerializedName("tokenRequest4Device")
    public String tokenRequest4Device;
    @SerializedName("serverAddr")
    public String serverAddr;
    @SerializedName("serverAuthCode")
    public String serverAuthCode;
    @SerializedName("unlockTimeout")
    public int unlockTimeout;
    @SerializedName("scanTimeout")
    public int scanTimeout;
    @SerializedName("scanRetry")
    public int scanRetry;



    /**
     * Prints orderId first, then the remaining fields in declaration order; tokenRequest4Device
     * and serverAuthCode appear verbatim.
     */
    @Override
    public String toString() {
        return "GetBTOrderIdInfo{" +
                "orderId='" + orderId + '\'' +
                ", imei='" + imei + '\'' +
                ", number='" + number + '\'' +
                ", lockType=" + lockType +
                ", tokenRequest4Device='" + tokenRequest4Device + '\'' +
                ", serverAddr='" + serverAddr + '\'' +
                ", serverAuthCode='" + serverAuthCode + '\'' +
                ", unlockTimeout=" + unlockTimeout +
                ", scanTimeout=" + scanTimeout +
                ", scanRetry=" + scanRetry +
                '}';
    }
}
