/*
 * Response wrapper mapping the JSON obj value to a BluetoothReturnTokenInfo. Its toString prints
 * the label GetBTTokenResponse followed by obj, so log lines show that text.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.request.BluetoothReturnTokenInfo;

public class ReturnBTTokenResponse extends BaseResponseData{
    @SerializedName("obj")
    public BluetoothReturnTokenInfo obj;

	@Override
    public String toString() {
        return "GetBTTokenResponse{" +
                "obj=" + obj +
                '}';
    }
}
