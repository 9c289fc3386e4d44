/*
 * Report sent back after a Bluetooth exchange: device identity and auth code, the raw data
 * received from the device, position, battery, device type and lock state. There is no
 * constructor, so every field is assigned directly before the object is serialised.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class ReturnBTTokenRequestData extends BaseRequestData {

    @SerializedName("imei")
    public String imei;//String 设备号

    @SerializedName("authCode")
    public String authCode;//String 设备认证码

    @SerializedName("dataFromDevice")
    public String dataFromDevice;//String 设备发来的蓝牙信息

    /**
     * Latitude and longitude are primitives, so an unset position goes out as 0.0 rather than
     * being left out.
     */
    @SerializedName("lat")
    public double lat;//纬度

    @SerializedName("lon")
    public double lon;//经度

    @SerializedName("battery")
    public int battery;//电量

    @SerializedName("mType")
    public int mType;//设备类型

    @SerializedName("lockStatus")
    public int lockStatus;//车锁状态

    @Override
    public String toString() {
        return "ReturnBTTokenRequestData{" +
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
