/*
 * Two boolean flags that Gson reads from the keys isOK and isLock. A missing key leaves its flag
 * false.
 */
package com.yl.hawkintl.network.data.response.js;

import com.google.gson.annotations.SerializedName;

public class BaseNativeData {
    @SerializedName("isOK")
    public boolean isOK;

    @SerializedName("isLock")
    public boolean isLock;
}
