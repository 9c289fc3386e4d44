/*
 * Common Gson response envelope with a numeric code and a message; subclasses add an obj payload
 * and extend toString through getToStringHelper.
 */
package com.evnotro.ble.response;

import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

public class BaseResponseData {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    /**
     * Only code 0 counts as success; any other value, including 401, does not.
     */
    public boolean isSuccessCode() {
        return code == 0;
    }

    /**
     * 401 is checked on its own to signal an invalid token.
     */
    public boolean isTokenInvalidCode() {
        return 401 == code;
    }

    public String getMsg() {
        return msg;
    }

    protected MoreObjects.ToStringHelper getToStringHelper() {
        return MoreObjects.toStringHelper(this)
                .add("code", code)
                .add("msg", msg);
    }

    @Override
    public String toString() {
        return getToStringHelper().toString();
    }
}
