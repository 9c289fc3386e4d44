/*
 * Scan rule reply: obj carries a keyword and a scan time in seconds, matched to JSON by Java field
 * name since no SerializedName is given.
 */
package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;

public class BeaconScanRuleResponseData extends BaseResponseData {

    @SerializedName("obj")
    public BeaconScanRule obj;//Object  信息

    public class BeaconScanRule {
        public String scanKeyword;//字符串
        public int scanSeconds;//扫描秒数
    }
}
