/*
 * Ride order state as sent by the server: order, user, bike and lock ids, times, price, distance,
 * place and tax fields, plus a nested return-rule object. Gson fills each field from the JSON key
 * in its annotation, so several Java names differ from their keys, such as price from paidPrice
 * and length from rideDistance. getOrderState turns the raw orderStatus code into the OrderState
 * enum.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.enumeration.OrderState;

public class OrderStateInfo {

    /**
     * The JSON id key is read into orderId.
     */
    @SerializedName("id")
    public String orderId;//订单号

    @SerializedName("userId")
    public String userId;

    @SerializedName("bikeNo")
    public String bikeNo;

    @SerializedName("balance")
    public float balance;//用户余额

    @SerializedName("imei")
    public String imei;//车锁imei

    @SerializedName("startTime")
    public String startTime;//开始时间

    @SerializedName("endTime")
    public String endTime;//结束时间

    @SerializedName("rideTime")
    public int rideTime;//骑行时间差

    @SerializedName("lockType")
    public int lockType;//车锁类型

    /**
     * Read from the paidPrice key, not from a key named price.
     */
    @SerializedName("paidPrice")
    public float price;//总金额

    @SerializedName("couponReduce")
    public float couponReduce;//优惠券减免金额

    @SerializedName("basePrice")
    public float basePrice;//每次骑行费用标准值价格

    @SerializedName("currency")
    public String currency;//货币符号

    @SerializedName("distanceUnit")
    public String distanceUnit;//距离单位

    /**
     * Read from the rideDistance key; its unit is given by distanceUnit.
     */
    @SerializedName("rideDistance")
    public double length;//骑行距离

    @SerializedName("orderStatus")
    public int orderStatus;//订单状态

    @SerializedName("cityCode")
    public String cityCode;//城市英文代码缩写

    @SerializedName("countryCode")
    public String countryCode;//国家代码缩写

    /**
     * Boxed Boolean, so it stays null when the key is absent, while the primitive fields stay 0 or
     * false.
     */
    @SerializedName("isInArea")
    public Boolean isInArea;//是否在限制区域内

    @SerializedName("startLat")
    public double startLat;//起始纬度

    @SerializedName("startLng")
    public double startLng;//起始经度

    @SerializedName("orderPriceRule")
    public OrderPriceRule orderPriceRule;

    @SerializedName("endLat")
    public double endLat;//结束纬度

    @SerializedName("endLng")
    public double endLng;//结束经度

    @SerializedName("taxRates")
    public float taxRates;//税率 n％

    @SerializedName("taxType")
    public String taxType;//对含税费进行显示名称

    /**
     * Inner class for the return rule; the constants name the codes 0, 1 and 2 that
     * returnBackModeCode is compared against.
     */
    public class OrderPriceRule {
        public final static int RETURN_IMMEDIATELY_AFTER_LOCKING = 0;
        public final static int RETURN_IN_SPECIFIED_AREA = 1;
        public final static int RETURN_BY_BLE_BEACON = 2;

        /**
         * Starts at 0, the value of RETURN_IMMEDIATELY_AFTER_LOCKING.
         */
        public int returnBackModeCode = 0;

        @Override
        public String toString() {
            return "{" +
                    "returnBikeModeCode" + returnBackModeCode +
                    '}';
        }
    }

    /**
     * Debug text; couponReduce, basePrice, taxRates and taxType are not included, and isInArea
     * prints inside quotes even when null.
     */
    @Override
    public String toString() {
        return "OrderStateInfo{" +
                "orderId='" + orderId + '\'' +
                ", userId='" + userId + '\'' +
                ", bikeNo='" + bikeNo + '\'' +
                ", balance=" + balance +
                ", imei='" + imei + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", rideTime=" + rideTime +
                ", lockType=" + lockType +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", distanceUnit='" + distanceUnit + '\'' +
                ", length=" + length +
                ", orderStatus=" + orderStatus +
                ", cityCode='" + cityCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", isInArea='" + isInArea + '\'' +
                ", startLat=" + startLat +
                ", startLng=" + startLng +
                ", endLat=" + endLat +
                ", endLng=" + endLng +
                ", orderPriceRule=" + orderPriceRule +
                '}';
    }

    /**
     * Maps the raw orderStatus code to the enum through OrderState.getEnum.
     */
    public OrderState getOrderState() {
        return OrderState.getEnum(orderStatus);
    }
}
