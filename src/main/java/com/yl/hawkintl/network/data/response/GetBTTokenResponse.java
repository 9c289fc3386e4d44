/*
 * Parses the obj member into a BluetoothInfo, with a toString that embeds it.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.BluetoothInfo;

public class GetBTTokenResponse extends BaseResponseData {

    @SerializedName("obj")
    public BluetoothInfo obj;

    @Override
    public String toString() {
        return "GetBTTokenResponse{" +
                "obj=" + obj +
                '}';
    }
}
