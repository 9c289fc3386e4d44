/*
 * Response envelope whose obj field is deserialized into BluetoothReturnTokenInfo; toString adds
 * that payload after the base code and msg.
 */
package com.evnotro.ble.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.request.BluetoothReturnTokenInfo;

public class ResolveCommandResponse extends BaseResponseData {

    @SerializedName("obj")
    public BluetoothReturnTokenInfo obj;

    @Override
    public String toString() {
        return getToStringHelper()
                .add("obj", obj)
                .toString();
    }
}
