/*
 * Wraps the list of trip records found under the data key.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripRecordResponse {
    @SerializedName("data")
    public List<TripRecordInfo> data;
}
