/*
 * Like DepositInfo, with an extra choices value kept as a raw string.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class DepositInfoResponseInfo {

    @SerializedName("currency")
    public String currency;
    @SerializedName("amount")
    public float amount;
    @SerializedName("choices")
    public String choices;
}
