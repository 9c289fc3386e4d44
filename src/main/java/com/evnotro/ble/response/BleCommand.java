/*
 * Gson payload that holds one string, data4Device, with a toString built by Guava MoreObjects.
 */
package com.evnotro.ble.response;

import com.google.common.base.MoreObjects;
import com.google.gson.annotations.SerializedName;

public class BleCommand {

    @SerializedName("data4Device")
    public String data4Device;

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("data4Device", data4Device)
                .toString();
    }
}
