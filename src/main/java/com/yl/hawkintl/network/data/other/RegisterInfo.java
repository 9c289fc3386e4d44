/*
 * Registration reply: the user's info object and the token returned with it.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class RegisterInfo {

    @SerializedName("info")
    public UserInfo info;

    @SerializedName("token")
    public String token;
}
