/*
 * Response whose token field holds the string read from the JSON key token, on top of whatever
 * BaseResponseData declares.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;

public class PayPalClientToken extends BaseResponseData {
    /** Token */
    @SerializedName("token")
    public String token;
}
