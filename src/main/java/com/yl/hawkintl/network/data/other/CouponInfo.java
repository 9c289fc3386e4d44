/*
 * Gson model of one coupon: a long id, owner userId, float value with its currency, title texts,
 * expiryDate as a long and a validLocation string.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class CouponInfo {

    @SerializedName("id")
    public long id;
    @SerializedName("userId")
    public int userId;
    @SerializedName("value")
    public float value;
    @SerializedName("currency")
    public String currency;
    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("expiryDate")
    public long expiryDate;
    @SerializedName("validLocation")
    public String validLocation;
}
