/*
 * Order state reply whose obj member is parsed into an OrderStateInfo, with a toString that embeds
 * it.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.OrderStateInfo;

public class FetchOrderStateInfoResponseData extends BaseResponseData {

    @SerializedName("obj")
    public OrderStateInfo obj;//对象 订单状态

    @Override
    public String toString() {
        return "FetchOrderStateInfoResponseData{" +
                "obj=" + obj +
                '}';
    }
}
