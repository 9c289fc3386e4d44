/*
 * Reply to a normal order finish, whose obj member is parsed into a NormalFinishOrderInfo carrying
 * the success flag.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;

public class NormalFinishOrderResponse extends BaseResponseData {

    @SerializedName("obj")
    public NormalFinishOrderInfo obj;

    @Override
    public String toString() {
        return "NormalFinishOrderInfo{" +
                "obj=" + obj +
                '}';
    }
}
