/*
 * Payment order body with user id, payment type, currency and amount; there is no constructor, so
 * the numbers start at 0 and currency at null until assigned.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class PayOrderRequest extends BaseRequestData {
    @SerializedName("userId")
    public int userId;//用户ID

    @SerializedName("payType")
    public int payType;//支付方式

    @SerializedName("currency")
    public String currency;//币种

    @SerializedName("amount")
    public float amount;//充值金额
}
