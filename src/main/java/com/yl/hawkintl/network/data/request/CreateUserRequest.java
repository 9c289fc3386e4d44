/*
 * Registration payload: the constructor fills all three fields, and Gson writes them under the
 * keys email, password and countryOrLocation.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class CreateUserRequest extends BaseRequestData {
    /**
     * The Java name differs from the wire key: this account value is sent as email.
     */
    @SerializedName("email")
    public String userRegisterAccount;//String 用户注册账号

    @SerializedName("password")
    public String password;//String 用户注册密码

    @SerializedName("countryOrLocation")
    public String countryOrLocation;//String 地域

    public CreateUserRequest(String userRegisterAccount, String password, String countryOrLocation) {
        this.userRegisterAccount = userRegisterAccount;
        this.password = password;
        this.countryOrLocation =countryOrLocation;
    }

    /**
     * Builds a debug string by concatenating each field with its Java name rather than its JSON
     * key.
     */
    @Override
    public String toString() {
        return "CreateUserRequest{" +
                "userRegisterAccount='" + userRegisterAccount + '\'' +
                ", password='" + password + '\'' +
                ", countryOrLocation='" + countryOrLocation + '\'' +
                '}';
    }
}
