/*
 * Maps a message with a msgType string and a nested data object; JSDataInfo lists the string
 * members that object may carry, such as prepayId, sign, timestamp and url.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;

public class JSRequestData {
    @SerializedName("data")
    public JSDataInfo data;

    @SerializedName("msgType")
    public String msgType;

    /**
     * Declared as an inner class, so each instance belongs to an enclosing JSRequestData.
     */
    public class JSDataInfo {
        @SerializedName("description")
        public String description;

        @SerializedName("iconUrl")
        public String iconUrl;

        @SerializedName("prepayId")
        public String prepayId;

        @SerializedName("reqStr")
        public String reqStr;

        @SerializedName("sign")
        public String sign;

        @SerializedName("timestamp")
        public String timestamp;

        @SerializedName("title")
        public String title;

        @SerializedName("type")
        public String type;

        @SerializedName("url")
        public String url;
    }
}
