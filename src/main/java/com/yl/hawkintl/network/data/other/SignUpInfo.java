/*
 * User record returned at sign-up: identity, contact, status, ID document, money fields, a numeric
 * token and an xtoken string. Gson fills each field from its annotated JSON key; getUserStatus
 * turns the raw status code into the UserStatus enum, and toString builds debug text.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.enumeration.UserStatus;

import java.math.BigDecimal;

public class SignUpInfo {

    @SerializedName("id")
    public int id;

    @SerializedName("gender")
    public int gender;

    @SerializedName("email")
    public String email;

    @SerializedName("phone")
    public String phone;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("secondName")
    public String secondName;

    @SerializedName("status")
    public int status;//用户状态


    @SerializedName("personalID")
    public String personalID;

    @SerializedName("personalIDType")
    public String personalIDType;

    @SerializedName("account")
    public float account;

    @SerializedName("currency")
    public String currency;

    @SerializedName("balance")
    public float balance;

    @SerializedName("deposit")
    public float deposit;

    /**
     * token is a BigDecimal, unlike the String token in RegisterInfo, so its JSON value must hold
     * a number.
     */
    @SerializedName("token")
    public BigDecimal token;

    @SerializedName("countryCode")
    public String countryCode;
    /**
     * String token kept apart from the numeric token field above.
     */
    @SerializedName("xtoken")
    public String xtoken;

    /**
     * Maps the raw status code to the enum through UserStatus.getEnum.
     */
    public UserStatus getUserStatus() {
        return UserStatus.getEnum(status);
    }

    /**
     * Debug text; xtoken is not included, and countryCode prints without quotes.
     */
    @Override
    public String toString() {
        return "SignUpInfo{" +
                "id=" + id +
                ", gender=" + gender +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", firstName='" + firstName + '\'' +
                ", secondName='" + secondName + '\'' +
                ", status=" + status +
                ", personalID='" + personalID + '\'' +
                ", personalIDType='" + personalIDType + '\'' +
                ", account=" + account +
                ", currency='" + currency + '\'' +
                ", balance=" + balance +
                ", deposit=" + deposit +
                ", token=" + token +
                ", countryCode=" + countryCode +
                '}';
    }
}
