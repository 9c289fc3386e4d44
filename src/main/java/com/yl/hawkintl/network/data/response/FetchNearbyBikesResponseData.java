/*
 * Maps the obj member, a JSON array of bikes, to a list of BikeInfo; the getter and setter expose
 * the same public field.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.BikeInfo;

import java.util.List;

public class FetchNearbyBikesResponseData extends BaseResponseData {
    @SerializedName("obj")
    public List<BikeInfo> obj;//Object  信息

    /**
     * Stores the given reference directly, without copying the list.
     */
    public void setObj(List<BikeInfo> obj) {
        this.obj = obj;
    }

    public List<BikeInfo> getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "FetchNearbyBikesResponseData{" +
                "obj=" + obj +
                '}';
    }
}
