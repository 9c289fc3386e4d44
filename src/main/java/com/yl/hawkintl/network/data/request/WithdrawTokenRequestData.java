/*
 * Withdrawal body pairing a destination address with a BigDecimal amount, both set by the
 * constructor and written as toAddress and amount.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

import java.math.BigDecimal;

public class WithdrawTokenRequestData extends BaseRequestData {
    @SerializedName("toAddress")
    public String toAddress;//string 接收地址

    @SerializedName("amount")
    public BigDecimal amount;//number 提现数量

    public WithdrawTokenRequestData(String toAddress, BigDecimal amount) {
        this.toAddress = toAddress;
        this.amount = amount;
    }
}
