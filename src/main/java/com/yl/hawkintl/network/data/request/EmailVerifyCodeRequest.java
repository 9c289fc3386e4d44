/*
 * Request body with one field, the registration account, which the constructor stores and Gson
 * writes under the key email.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class EmailVerifyCodeRequest extends BaseRequestData {
    @SerializedName("email")
    public String registerAccount;//String 用户注册账号


    public EmailVerifyCodeRequest(String registerAccount) {
        this.registerAccount = registerAccount;
    }

    /**
     * Wraps the account value in a one-line debug string.
     */
    @Override
    public String toString() {
        return "EmailVerifyCodeRequest{" +
                "verifyCode='" + registerAccount + '\'' +
                '}';
    }
}
