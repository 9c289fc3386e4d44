/*
 * Carries one wallet address string, set by the constructor and written under the JSON key
 * address.
 */
package com.yl.hawkintl.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseRequestData;

public class UchainAccountRequestData extends BaseRequestData {
    @SerializedName("address")
    public String address;//uchain 主钱包地址

    public UchainAccountRequestData(String address) {
        this.address = address;
    }
}
