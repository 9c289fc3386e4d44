/*
 * Registration reply whose obj member is parsed into a RegisterInfo.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.RegisterInfo;

public class CreateUserResponse extends BaseResponseData {

    @SerializedName("obj")
    public RegisterInfo obj;//Object  信息
}
