/*
 * Parses the obj member into an AppVersionInfo; toString embeds that object through concatenation,
 * printing null when it is absent.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.AppVersionInfo;

public class AppVersionResponseData extends BaseResponseData {

    @SerializedName("obj")
    public AppVersionInfo obj;//Object  信息

    @Override
    public String toString() {
        return "AppVersionResponseData{" +
                "obj=" + obj +
                '}';
    }
}
