/*
 * Parses the obj member into a DetailObj, and toString embeds that object's own string form.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.DetailObj;

public class FetchConsumeDetailListResponseData extends BaseResponseData {

    @Override
    public String toString() {
        return "FetchConsumeDetailListResponseData{" +
                "obj=" + obj +
                '}';
    }

    @SerializedName("obj")
    public DetailObj obj;

}
