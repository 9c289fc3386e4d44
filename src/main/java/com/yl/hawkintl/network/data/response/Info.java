/*
 * One route, reduced to its list of Leg entries.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Info {

    @SerializedName("legs")
    public List<Leg> legs;


    @Override
    public String toString() {
        return "info{" +
                "Legs=" + legs +
                '}';
    }
}
