/*
 * Parses the obj member, one notice item, into an AdInfo.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.AdInfo;

public class NoticeBarResponseData extends BaseResponseData {

    @SerializedName("obj")
    public AdInfo obj;//Object  信息
}
