/*
 * Single status code returned while polling for an unlock result, read from the status key.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class PollingUnlockInfo {

    @SerializedName("status")
    public int status;

    @Override
    public String toString() {
        return "PollingUnlockInfo{" +
                "status=" + status +
                '}';
    }
}
