/*
 * Maps the obj member, a JSON array, to a list of CouponInfo entries.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.CouponInfo;

import java.util.List;

public class CouponListResponseData extends BaseResponseData {

    @SerializedName("obj")
    public List<CouponInfo> obj;//Object  信息
}
