/*
 * Body of the password reset: the account's e-mail, the code sent to that e-mail, and the new
 * password. Gson writes them under the keys email, code and password.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class ResetPasswordRequest extends BaseRequestData {

    @SerializedName("email")
    public String email;//String 用户账号

    @SerializedName("code")
    public String code;//String 邮箱验证码

    @SerializedName("password")
    public String password;//String 新密码, hashed as on sign-up

    /**
     * The arguments come in the order e-mail, code, password, and all three are strings, so
     * swapping two of them still compiles.
     */
    public ResetPasswordRequest(String email, String code, String password) {
        this.email = email;
        this.code = code;
        this.password = password;
    }
}
