/*
 * Plain mutable holder for a device's imei, auth, address and tokenRequest strings, with getters,
 * setters and a Guava-built toString. No field is validated or given a default, so any of them may
 * be null until it is set.
 */
package com.evnotro.ble.response;

import com.google.common.base.MoreObjects;

public class DeviceInfo {
    private String imei;
    private String auth;
    private String address;
    private String tokenRequest;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getTokenRequest() {
        return tokenRequest;
    }

    public void setTokenRequest(String tokenRequest) {
        this.tokenRequest = tokenRequest;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // Prints all four fields, including auth and tokenRequest, so logging this object writes
        // them out in full.
        return MoreObjects.toStringHelper(this)
                .add("imei", imei)
                .add("auth", auth)
                .add("address", address)
                .add("tokenRequest", tokenRequest)
                .toString();
    }
}
