/*
 * Bike entry near the user; fields without an annotation use their own names as JSON keys, and
 * only price is annotated.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class NearBikeInfo {
    public int id;
    public String number;
    public int type;
    @SerializedName("price")
    public float price;
    public int status;
    public String[] ext;
}
