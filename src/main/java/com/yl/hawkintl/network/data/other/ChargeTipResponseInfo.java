/*
 * Gson model of a charging entry tied to a cityId: id, name, status and type codes, a rateOrScope
 * string, currency, start and stop times as longs, and a list of RulesInfo entries.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChargeTipResponseInfo {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("status")
    public int status;
    @SerializedName("type")
    public int type;
    @SerializedName("rateOrScope")
    public String rateOrScope;
    @SerializedName("currency")
    public String currency;
    @SerializedName("startTime")
    public long startTime;
    @SerializedName("stopTime")
    public long stopTime;
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("rules")
    public List<RulesInfo> rules;



}
