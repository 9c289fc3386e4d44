/*
 * Carries one string, read from or written to the JSON key "name".
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;

public class BluetoothReturnTokenInfo {
    @SerializedName("name")
    public String name;//字符串
}
