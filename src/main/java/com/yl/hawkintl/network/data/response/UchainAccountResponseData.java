/*
 * Response wrapper where Gson deserializes the JSON obj value into a UchainAccountInfo, with the
 * base fields inherited from BaseResponseData.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.UchainAccountInfo;

public class UchainAccountResponseData extends BaseResponseData {
    /** 账户信息 */
    @SerializedName("obj")
    public UchainAccountInfo obj;
}
