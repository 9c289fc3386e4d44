/*
 * One member of the family card as the server lists it, read by Gson from the keys id, nickname
 * and childUserEmail. It has no setters, so its values come only from the JSON.
 */
package com.yl.hawkintl.entiy;

import com.google.gson.annotations.SerializedName;

/**
 * 家庭卡成员
 */
public class FamliychildrenItem {

    @SerializedName("id")
    private String id;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("childUserEmail")
    private String childUserEmail;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getChildUserEmail() {
        return childUserEmail;
    }
}
