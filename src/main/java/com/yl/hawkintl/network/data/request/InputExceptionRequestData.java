/*
 * Device exception report holding an identifier, an authentication code and an integer exception
 * code, all set by the caller because there is no constructor.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class InputExceptionRequestData extends BaseRequestData {
    @SerializedName("imei")
    public String imei;//String 设备号

    @SerializedName("authCode")
    public String authCode;//String 设备认证码

    /**
     * Left unset, this primitive defaults to 0 and is still written out.
     */
    @SerializedName("exception")
    public int exception;//int 异常码

    @Override
    public String toString() {
        return "InputExceptionRequestData{" +
                "imei='" + imei + '\'' +
                ", authCode='" + authCode + '\'' +
                ", exception=" + exception +
                '}';
    }
}
