/*
 * Unlock request with one field, the vehicle number, sent under the JSON key code.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class UnlockBikeRequestData extends BaseRequestData{
    @SerializedName("code")
    public String number;//车辆编号
}
