/*
 * Parses the obj member into a DepositInfo, with no other fields of its own.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.DepositInfo;

public class FetchDepositInfoResponseData extends BaseResponseData {

    @SerializedName("obj")
    public DepositInfo obj;
}
