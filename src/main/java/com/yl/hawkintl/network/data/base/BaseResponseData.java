/*
 * Common envelope fields that Gson parses from each response: the numeric code and message, plus a
 * transient tag that Gson skips.
 */
package com.yl.hawkintl.network.data.base;

import com.google.gson.annotations.SerializedName;

public class BaseResponseData {

    @SerializedName("message")
    public String msg;
    private transient Object myTag;

    @SerializedName("code")
    public int code;


    public void setTag(Object tag) {
        myTag = tag;
    }

    public Object getTag() {
        return myTag;
    }

    /**
     * A missing code leaves the int at 0, which counts as neither success nor token-invalid.
     */
    public boolean isSuccessCode() {
        return 200 == code;
    }


    public boolean isTokenInvalidCode() {
        return 401 == code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseResponseData{" +
                "myTag=" + myTag +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
