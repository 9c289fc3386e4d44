/*
 * Maps the obj member, a JSON array, to a list of BeaconInfo entries.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.BeaconInfo;

import java.util.List;

public class BeaconListResponseData extends BaseResponseData {

    @SerializedName("obj")
    public List<BeaconInfo> obj;//Object  信息
}
