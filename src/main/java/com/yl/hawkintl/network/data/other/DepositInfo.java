/*
 * Gson model of a deposit: a float amount with its currency string.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

public class DepositInfo {

    @SerializedName("currency")
    public String currency;
    @SerializedName("amount")
    public float amount;

    /**
     * Prints amount before currency, the reverse of declaration order.
     */
    @Override
    public String toString() {
        return "DepositInfo{" +
                "amount=" + amount +
                ", currency='" + currency + '\'' +
                '}';
    }
}
