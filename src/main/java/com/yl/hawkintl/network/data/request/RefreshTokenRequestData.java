/*
 * Carries one token string; with no SerializedName, Gson keys it by the field name token.
 */
package com.yl.hawkintl.network.data.request;

import com.yl.hawkintl.network.data.base.BaseRequestData;

public class RefreshTokenRequestData extends BaseRequestData{
    public String token;//token值

    public RefreshTokenRequestData(String token) {
        this.token = token;
    }
}
