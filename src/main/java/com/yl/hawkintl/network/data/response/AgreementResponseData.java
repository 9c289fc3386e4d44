/*
 * Maps the obj member of a response to a single string, which the field note describes as a URL to
 * open.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;

public class AgreementResponseData extends BaseResponseData {

    @Override
    public String toString() {
        return "AgreementResponseData{" +
                "obj='" + obj + '\'' +
                '}';
    }

    @SerializedName("obj")
    public String obj;//String 跳转的URL
}
