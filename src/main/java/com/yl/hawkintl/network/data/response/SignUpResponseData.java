/*
 * Response wrapper in which Gson fills obj with a SignUpInfo parsed from the JSON obj key. obj
 * stays null when that key is missing.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.SignUpInfo;

public class SignUpResponseData extends BaseResponseData {
    /** 用户信息 */
    @SerializedName("obj")
    public SignUpInfo obj;
}
