package com.yl.hawkintl.entiy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 添加家庭卡成员: the member's e-mail and nickname. Serializable, because it is handed on to the
 * deposit screen in an Intent.
 */
public class FamilyCardAddBody implements Serializable {

    @SerializedName("childUserEmail")
    private String childUserEmail;
    @SerializedName("nickname")
    private String nickname;

    public FamilyCardAddBody(String childUserEmail, String nickname) {
        this.childUserEmail = childUserEmail;
        this.nickname = nickname;
    }

    public String getChildUserEmail() {
        return childUserEmail;
    }

    public String getNickname() {
        return nickname;
    }
}
