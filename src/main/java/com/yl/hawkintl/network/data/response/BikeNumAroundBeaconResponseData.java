package com.yl.hawkintl.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.BeaconInfo;

public class BikeNumAroundBeaconResponseData extends BaseResponseData {

    @SerializedName("obj")
    public BikeNumAroundBeacon obj;//Object  信息

    /**
     * count comes from the server separately and is not derived from the list length; list is null
     * when absent.
     */
    public class BikeNumAroundBeacon {
        public BeaconInfo bleBeacon;//对象 蓝牙信息
        public PriceRule priceRule ;//对象 规则
        public int count;//数量
        public Bike[] list;//对象 信息
    }

    public class Bike {
        public double latitude;//number 纬度
        public double longitude;//number 经度
        /**
         * The field name stays mumber; the JSON key must be spelled the same.
         */
        public String mumber;//字符串 编号
    }

    public class PriceRule {
        public double unitPrice;//number 单价
    }
}
