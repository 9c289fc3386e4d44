/*
 * Payment initialisation body with type, currency, amount and an optional payment kind; the three
 * constructors decide which of these are set before Gson writes them.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class InitPayRequestData extends BaseRequestData {
    @SerializedName("payType")
    public int payType;//int 支付类型

    @SerializedName("currency")
    public String currency;//String 货币种类

    @SerializedName("amount")
    public float amount;//float 充值金额

    @SerializedName("payment")
    public String payment;//付款类型

    /**
     * Leaves payment null, so Gson omits it unless null serialisation is turned on.
     */
    public InitPayRequestData(int payType, String currency, float amount) {
        this.payType = payType;
        this.currency = currency;
        this.amount = amount;
    }

    public InitPayRequestData(int payType, String currency, float amount, String payment) {
        this.payType = payType;
        this.currency = currency;
        this.amount = amount;
        this.payment = payment;
    }

    /**
     * The no-argument form leaves payType 0, amount 0.0 and both strings null for the caller to
     * fill.
     */
    public InitPayRequestData() {
    }

    @Override
    public String toString() {
        return "InitPayRequestData{" +
                "payType=" + payType +
                ", currency='" + currency + '\'' +
                ", amount=" + amount +
                '}';
    }
}
