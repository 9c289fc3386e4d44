/*
 * Callback body for a Stripe payment: the constructor pairs a payment order number with its
 * payment token.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class StripeCallbackRequestData extends BaseRequestData {
    public StripeCallbackRequestData(int payOrderId, String token) {
        this.payOrderId =payOrderId;
        this.token = token;
    }

    /**
     * The field is named payOrderId in Java but written as paymentId.
     */
    @SerializedName("paymentId")
    public int payOrderId;//支付订单号
    @SerializedName("token")
    public String token;//支付token
}
