/*
 * Recharge response split into card, deposit and charge-tip parts, each held in its own nested
 * object that Gson reads.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargeBackObj {

    @SerializedName("cardInfoResponse")
    public CardInfoResponseInfo cardInfoResponse;

    @SerializedName("depositInfoResponse")
    public DepositInfoResponseInfo depositInfoResponse;

    @SerializedName("chargeTipResponse")
    public ChargeTipResponseInfo chargeTipResponse;

    /**
     * Inner class wrapping the list of card rules under the cardRulelist key.
     */
    public class CardInfoResponseInfo {
        @SerializedName("cardRulelist")
        public List<CardRuleInfo> cardRulelist;
    }
}
