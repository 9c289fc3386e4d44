/*
 * Holds one boolean success flag, which stays false when the JSON leaves it out.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;

public class NormalFinishOrderInfo {

    @SerializedName("success")
    public boolean success;
}
