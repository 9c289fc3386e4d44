package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class LoginRequest extends BaseRequestData {

    @SerializedName("email")
    public String email;//String 用户账号

    /**
     * Hashed as on sign-up: the first 12 characters of the MD5 of the typed password.
     */
    @SerializedName("password")
    public String password;//String 用户密码

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
