/*
 * Gson model of an order-creation reply: the int orderId, delay and unlock timeouts, lock type and
 * imei, plus token request, server address, auth code and scan timeout and retry. The JSON keys
 * for those last five carry a ble prefix, unlike the unprefixed keys in BlueUnlockResponseInfo and
 * GetBTOrderIdInfo.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class CreateOrderInfo {

    @SerializedName("delayTime")
    public int delayTime;
    @SerializedName("orderId")
    public int orderId;
    @SerializedName("lockType")
    public int lockType;
    @SerializedName("imei")
    public String imei;
    @SerializedName("bleTokenRequest4Device")
    public String bleTokenRequest4Device;
    @SerializedName("bleServerAddr")
    public String bleServerAddr;
    @SerializedName("bleServerAuthCode")
    public String bleServerAuthCode;
    @SerializedName("bleScanTimeout")
    public int bleScanTimeout;
    @SerializedName("bleScanRetry")
    public int bleScanRetry;
    @SerializedName("unlockTimeout")
    public int unlockTimeout;
}
