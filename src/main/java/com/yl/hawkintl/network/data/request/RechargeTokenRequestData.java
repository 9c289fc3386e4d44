/*
 * Recharge body holding one amount as a BigDecimal, which keeps decimal digits exact (0.1 stays
 * 0.1) and is written as a JSON number.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

import java.math.BigDecimal;

public class RechargeTokenRequestData extends BaseRequestData {
    @SerializedName("amount")
    public BigDecimal amount;//number 充值金额

    public RechargeTokenRequestData(BigDecimal amount) {
        this.amount = amount;
    }
}
