/*
 * Account reply with a success flag, a transfer address, a recharge address and a balance; the
 * success key is read into isSuccess.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class UchainAccountInfo {

    @SerializedName("success")
    public boolean isSuccess;

    @SerializedName("address")
    public String address;//转账地址

    @SerializedName("rechargeAddress")
    public String rechargeAddress;//账户充值地址

    @SerializedName("balance")
    public float balance;//余额
}
