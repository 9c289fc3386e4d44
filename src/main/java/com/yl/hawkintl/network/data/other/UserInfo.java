/*
 * User profile read from JSON, with numeric codes for gender and status; getUserStatus and
 * getGenderType map those codes to the UserStatus and GenderType enums.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.enumeration.GenderType;
import com.yl.hawkintl.enumeration.UserStatus;

public class UserInfo {

    /**
     * Both id and userGuid are ids: an int under id and a string under userGuid.
     */
    @SerializedName("id")
    public int id;//用户id

    @SerializedName("userGuid")
    public String userGuid;//用户id

    @SerializedName("gender")
    public int gender;//用户性别类型

    @SerializedName("email")
    public String email;//邮箱

    @SerializedName("phone")
    public String phone;//手机号

    @SerializedName("firstName")
    public String firstName;//名

    @SerializedName("secondName")
    public String secondName;//姓

    @SerializedName("status")
    public int status;//用户状态

    @SerializedName("personalID")
    public String personalID;

    @SerializedName("personalIDType")
    public String personalIDType;

    public UserStatus getUserStatus() {
        return UserStatus.getEnum(status);
    }

    /**
     * Maps the raw gender code through GenderType.getEnum.
     */
    public GenderType getGenderType() {
        return GenderType.getEnum(gender);
    }
}
