/*
 * Rule with amount, back amount and total amount kept as BigDecimal, so decimal values from JSON
 * are not rounded as floats, plus a display string.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class RulesInfo {
    @SerializedName("amount")
    public
    BigDecimal amount;
    @SerializedName("backAmount")
    public
    BigDecimal backAmount;
    @SerializedName("totalAmount")
    public
    BigDecimal totalAmount;
    @SerializedName("display")
    public
    String display;
}
