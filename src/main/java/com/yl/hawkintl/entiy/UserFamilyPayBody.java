package com.yl.hawkintl.entiy;

import com.google.gson.annotations.SerializedName;

/**
 * 家庭卡充值押金: the member to add and the deposit to pay for them, as the wallet's deposit is paid.
 */
public class UserFamilyPayBody {

    @SerializedName("childUserEmail")
    private String childUserEmail;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("currency")
    private String currency;
    @SerializedName("amount")
    private float amount;
    @SerializedName("payment")
    private String payment;//付款类型 "stripe" / "paypal"

    public UserFamilyPayBody(FamilyCardAddBody member, String currency, float amount, String payment) {
        this.childUserEmail = member.getChildUserEmail();
        this.nickname = member.getNickname();
        this.currency = currency;
        this.amount = amount;
        this.payment = payment;
    }
}
