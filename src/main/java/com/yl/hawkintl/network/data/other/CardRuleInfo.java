/*
 * Gson model of one card rule, with the amount parsed as an exact BigDecimal.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CardRuleInfo {
    /**
     * Stays 0 when the key is absent, since Gson builds the object through the no-argument
     * constructor.
     */
    @SerializedName("id")
    public int id = 0;
    @SerializedName("amount")
    public BigDecimal amount; // 卡金额
    @SerializedName("days")
    public String days; // 卡有效期
    @SerializedName("display")
    public String display;
    @SerializedName("description")
    public String description;


}
