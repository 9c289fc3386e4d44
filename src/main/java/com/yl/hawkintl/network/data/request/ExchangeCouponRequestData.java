/*
 * Coupon redemption body: the constructor stores the code, which Gson sends under the key code.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class ExchangeCouponRequestData extends BaseRequestData {
    public ExchangeCouponRequestData(String code) {
        this.code = code;
    }

    @SerializedName("code")
    public String code;//优惠券编号
}
