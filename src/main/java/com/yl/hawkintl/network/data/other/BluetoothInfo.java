/*
 * Gson model holding one string, the data4Device value from the response.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class BluetoothInfo {

    @SerializedName("data4Device")
    public String data4Device;
}
