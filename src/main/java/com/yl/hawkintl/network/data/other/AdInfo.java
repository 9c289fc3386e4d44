/*
 * Gson model of one advertisement, Serializable so it can go through Java serialization.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.enumeration.AdSkipType;

import java.io.Serializable;

public class AdInfo implements Serializable {

    @SerializedName("content")
    public String content;
    @SerializedName("contentType")
    public int contentType;
    @SerializedName("redirected")
    public int redirected;
    @SerializedName("redirectUrl")
    public String redirectUrl; // 跳转的URL

    /**
     * Maps the integer redirected value to an AdSkipType through AdSkipType.getEnum; getSkipUrl
     * returns redirectUrl unchanged.
     */
    public AdSkipType getSkipType() {
        return AdSkipType.getEnum(redirected);
    }

    public String getSkipUrl() {
        return redirectUrl;
    }
}
