/*
 * Parses the obj member into a GetLockTypeInfo.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.GetLockTypeInfo;

public class GetLockTypeResponseData extends BaseResponseData {
    @SerializedName("obj")
    public GetLockTypeInfo obj;//Object  信息
}
