/*
 * Unlock reply carrying the order id, the lock type and imei, server address and auth values, and
 * the BLE scan and unlock timing settings, all filled by Gson from the annotated keys.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class UnlockBikeInfo {

    @SerializedName("orderId")
    public int orderId;//订单id

    @SerializedName("lockType")
    public int lockType;//车锁类型

    @SerializedName("imei")
    public String imei;//车锁imei

    @SerializedName("bleServerAddr")
    public String bleServerAddr;//NB服务器地址

    @SerializedName("bleTokenRequest4Device")
    public String bleTokenRequest4Device;//车锁APP验证token

    /**
     * Scan timeout, retries and the timing values below are plain ints with no unit given here.
     */
    @SerializedName("bleScanTimeout")
    public int bleScanTimeout;//扫描超时时间

    @SerializedName("bleScanRetry")
    public int bleScanRetry;//扫描重试次数

    @SerializedName("bleServerAuthCode")
    public String bleServerAuthCode;//NB服务器校验码

    @SerializedName("unlockTimeout")
    public int unlockTimeout;//开锁超时时间

    @SerializedName("delayTime")
    public int delayTime;//开锁命令延时时间
}
