/*
 * Keeps only the text member of a duration object, the part Leg reads.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;

public class Duration {
    @SerializedName("text")
    public String text;

    @Override
    public String toString() {
        return "Duration{" +
                "text='" + text + '\'' +
                '}';
    }
}
