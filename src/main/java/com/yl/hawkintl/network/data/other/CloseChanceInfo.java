/*
 * Gson model carrying only the leftChance count from the response.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class CloseChanceInfo {

    @SerializedName("leftChance")
    public int leftChance;
}
