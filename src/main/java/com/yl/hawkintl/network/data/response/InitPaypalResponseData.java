/*
 * Parses the obj member into an InitPaypalInfo, with a toString that embeds it.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.InitPaypalInfo;

public class InitPaypalResponseData extends BaseResponseData {

    @SerializedName("obj")
    public InitPaypalInfo obj;

    @Override
    public String toString() {
        return "InitPaypalResponseData{" +
                "obj=" + obj +
                '}';
    }
}
