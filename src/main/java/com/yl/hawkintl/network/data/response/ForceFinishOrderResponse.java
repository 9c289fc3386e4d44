/*
 * Reply to a forced order finish: obj is parsed into a ForceFinishOrderInfo, and toString prints
 * that object's string form.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.ForceFinishOrderInfo;

public class ForceFinishOrderResponse extends BaseResponseData {

    @SerializedName("obj")
    public ForceFinishOrderInfo obj;

    @Override
    public String toString() {
        return "ForceFinishOrderInfo{" +
                "obj=" + obj +
                '}';
    }
}
