/*
 * Gson model of one record in a DetailObj page.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class DetailDataInfo {

    @SerializedName("id")
    public int id; // 记录id
    /**
     * The JSON keys payType and channel land in fields named type and payChannel, so code must use
     * the Java names.
     */
    @SerializedName("payType")
    public int type;
    @SerializedName("channel")
    public int payChannel;
    @SerializedName("createTime")
    public long createTime; // 时间戳
    @SerializedName("amount")
    public float amount; // 金额

    @Override
    public String toString() {
        return "DetailDataInfo{" +
                "id=" + id +
                ", type=" + type +
                ", payChannel=" + payChannel +
                ", createTime=" + createTime +
                ", amount=" + amount +
                '}';
    }
}
