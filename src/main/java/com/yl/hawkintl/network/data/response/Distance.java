/*
 * Keeps only the text member of a distance object; Gson skips any other JSON members by default.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;

public class Distance {

    @SerializedName("text")
    public String text;

    @Override
    public String toString() {
        return "Distance{" +
                "text='" + text + '\'' +
                '}';
    }
}
