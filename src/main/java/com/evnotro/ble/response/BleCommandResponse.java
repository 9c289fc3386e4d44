/*
 * Response envelope whose obj field is deserialized into a BleCommand; toString appends it after
 * code and msg.
 */
package com.evnotro.ble.response;

import com.google.gson.annotations.SerializedName;

public class BleCommandResponse extends BaseResponseData {


    @SerializedName("obj")
    public BleCommand bleCommand;

    @Override
    public String toString() {
        return getToStringHelper()
                .add("obj", bleCommand)
                .toString();
    }
}
