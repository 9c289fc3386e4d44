/*
 * Gson data holder for the id, token and notify URL that come back when a PayPal payment is
 * started.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class InitPaypalInfo {

    @SerializedName("id")
    public int id;

    @SerializedName("token")
    public String token;

    @SerializedName("notifyUrl")
    public String notifyUrl;

    /**
     * Debug text; strings are wrapped in single quotes, so a null token prints as 'null'.
     */
    @Override
    public String toString() {
        return "InitPaypalInfo{" +
                "id=" + id +
                ", token='" + token + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                '}';
    }
}
