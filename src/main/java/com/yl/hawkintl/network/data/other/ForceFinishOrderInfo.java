/*
 * Gson model of a forced order finish: a success flag, the original and current paid prices as
 * doubles, and the leftChance count.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class ForceFinishOrderInfo {

    @SerializedName("success")
    public boolean success;
    @SerializedName("originalPaidPrice")
    public double originalPaidPrice;
    @SerializedName("currentPaidPrice")
    public double currentPaidPrice;
    @SerializedName("leftChance")
    public int leftChance;
}
