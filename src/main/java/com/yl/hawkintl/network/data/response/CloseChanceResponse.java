/*
 * Parses the obj member into a CloseChanceInfo; toString prints it through concatenation, giving
 * null when obj is absent.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.CloseChanceInfo;

public class CloseChanceResponse extends BaseResponseData {

    @SerializedName("obj")
    public CloseChanceInfo obj;

    @Override
    public String toString() {
        return "CloseChanceResponse{" +
                "obj=" + obj +
                '}';
    }
}
