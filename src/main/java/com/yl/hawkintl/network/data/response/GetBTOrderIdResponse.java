/*
 * Parses the obj member into a GetBTOrderIdInfo, with a toString that embeds it.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.GetBTOrderIdInfo;

public class GetBTOrderIdResponse extends BaseResponseData {

    @SerializedName("obj")
    public GetBTOrderIdInfo obj;

    @Override
    public String toString() {
        return "GetBTOrderIdResponse{" +
                "obj=" + obj +
                '}';
    }

}
