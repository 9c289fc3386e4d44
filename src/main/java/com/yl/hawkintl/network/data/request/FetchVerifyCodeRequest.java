/*
 * Carries a verification code and the account it was sent to; the constructor takes the code first
 * and the account second, and Gson writes them as code and email.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class FetchVerifyCodeRequest extends BaseRequestData {
    @SerializedName("code")
    public String verifyCode;//String 验证码

    @SerializedName("email")
    public String userRegisterAccount;//String 用户注册账号

    public FetchVerifyCodeRequest(String verifyCode, String userRegisterAccount) {
        this.verifyCode = verifyCode;
        this.userRegisterAccount = userRegisterAccount;
    }

    /**
     * The debug string uses the Java field names, not the wire keys.
     */
    @Override
    public String toString() {
        return "FetchVerifyCodeRequest{" +
                "verifyCode='" + verifyCode + '\'' +
                ", userRegisterAccount='" + userRegisterAccount + '\'' +
                '}';
    }
}
