package com.yl.hawkintl.entiy;

import com.google.gson.annotations.SerializedName;

/**
 * 家庭卡押金订单: its id, confirmed as the wallet's payments are, and the PayPal client token.
 */
public class ChargedepositResponse {

    @SerializedName("id")
    private int id;
    @SerializedName("token")
    private String token;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
