/*
 * One leg of a route, holding a Distance and a Duration whose text fields carry the readable
 * values.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;

public class Leg {
    @SerializedName("distance")
    public Distance distance;

    @SerializedName("duration")
    public Duration duration;

    @Override
    public String toString() {
        return "Leg{" +
                "Distance=" + distance +
                ", Duration=" + duration +
                '}';
    }
}
