/*
 * Parses the obj member, the created order, into a CreateOrderInfo.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.CreateOrderInfo;

public class CreateOrderResponseData extends BaseResponseData {

    @SerializedName("obj")
    public CreateOrderInfo obj;//Object  信息
}
