/*
 * Login body built from an access token and a region, which the constructor stores and Gson writes
 * under accessToken and countryOrLocation.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class LoginGFRequest extends BaseRequestData {
    public LoginGFRequest(String accessToken, String countryOrLocation) {
        this.accessToken = accessToken;
        this.countryOrLocation =countryOrLocation;
    }

    @SerializedName("accessToken")
    public String accessToken;//string

    @SerializedName("countryOrLocation")
    public String countryOrLocation;//地域

    /**
     * Concatenates both fields with their names into one debug string.
     */
    @Override
    public String toString() {
        return "LoginGFRequest{" +
                "accessToken='" + accessToken + '\'' +
                "countryOrLocation='" + countryOrLocation + '\'' +
                '}';
    }
}
