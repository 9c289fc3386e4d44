/*
 * Request body sent after a payment, serialized by Gson under the JSON keys in the annotations, so
 * the field payOrderId goes out as paymentId. Each constructor fills a longer run of the same
 * fields. Any field a constructor skips stays null, or 0 for the ints.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class PayCallbackRequestData extends BaseRequestData {
    /** 订单号ID */
    @SerializedName("paymentId")
    public int payOrderId;

    /** 优惠券id */
    @SerializedName("cardId")
    public int cardId = 0;

    /** paypal支付nonce */
    @SerializedName("nonce")
    public String nonce;

    /** 交易ID */
    @SerializedName("transactionId")
    public String transactionId;

    /** 交易状态 */
    @SerializedName("state")
    public String state;

    /** 支付状态 */
    @SerializedName("payment")
    public String payment;

    public PayCallbackRequestData() {
    	
    }
    
    /**
     * Sets only the order id and nonce. transactionId, state and payment stay null, and Gson
     * leaves null fields out of the JSON unless null serialization is turned on.
     */
    public PayCallbackRequestData(int payOrderId, String nonce) {
    	this.payOrderId = payOrderId;
        this.nonce = nonce;
    }
    
    public PayCallbackRequestData(int payOrderId, String nonce, String transactionId, String state) {
    	this.payOrderId = payOrderId;
        this.nonce = nonce;
        this.transactionId = transactionId;
        this.state = state;
    }
    
    public PayCallbackRequestData(int payOrderId, String nonce, String transactionId, String state, String payment) {
        this.payOrderId = payOrderId;
        this.nonce = nonce;
        this.transactionId = transactionId;
        this.state = state;
        this.payment = payment;
    }

    public PayCallbackRequestData(int payOrderId, String nonce, String transactionId, String state, String payment,
                                  int cardId) {
        this.payOrderId = payOrderId;
        this.nonce = nonce;
        this.transactionId = transactionId;
        this.state = state;
        this.payment = payment;
        this.cardId = cardId;
    }
}
