/*
 * Request body naming one family card member by the id the server gave, sent under the JSON key
 * id.
 */
package com.yl.hawkintl.entiy;

import com.google.gson.annotations.SerializedName;

/**
 * 解除家庭卡关系 / 退还成员押金: the member's id.
 */
public class FamilyrelieveBody {

    @SerializedName("id")
    private String id;

    /**
     * The only way to set the id, because there is no constructor that takes it.
     */
    public void setId(String id) {
        this.id = id;
    }
}
