/*
 * Order state request listing track points under the JSON key locations; there is no constructor,
 * so pois stays null until a caller assigns it.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

import java.util.List;

public class FetchOrderStateRequest extends BaseRequestData {

    @SerializedName("locations")
    public List<String> pois;//对象 轨迹点 lat,lon

    @Override
    public String toString() {
        return "FetchOrderStateRequest{" +
                "" +
                ", pois=" + pois +
                '}';
    }
}
