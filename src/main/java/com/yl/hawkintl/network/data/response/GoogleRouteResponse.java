/*
 * Top of a directions reply: routes holds Info items, each with legs whose distance and duration
 * text are kept.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoogleRouteResponse {
    @SerializedName("routes")
    public List<Info> routes;

    @Override
    public String toString() {
        return "GoogleRouteResponse{" +
                "routes=" + routes +
                '}';
    }
}
