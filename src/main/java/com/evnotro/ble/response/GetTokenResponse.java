package com.evnotro.ble.response;

import com.google.gson.annotations.SerializedName;

/**
 * The code the server issues, under the JSON key obj.
 */
public class GetTokenResponse extends BaseResponseData {

    @SerializedName("obj")
    public String obj;

    @Override
    public String toString() {
        return getToStringHelper()
                .add("obj", obj)
                .toString();
    }
}
