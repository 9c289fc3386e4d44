/*
 * User order state as sent by the server: order, user, bike and lock ids, start and end times,
 * ride time and distance, pricing rule values, currency and units, city and country codes,
 * coordinates, and create and update times. Gson fills each field from its annotated key;
 * getOrderState maps the raw orderStatus code into the OrderState enum.
 */
package com.yl.hawkintl.network.data.other;

import com.google.gson.annotations.SerializedName;
import com.yl.hawkintl.enumeration.OrderState;

public class UserOrderStateInfo {

    /**
     * String order number, read from the id key.
     */
    @SerializedName("id")
    public String id;//订单号

    @SerializedName("userId")
    public String userId;

    @SerializedName("bikeNo")
    public String bikeNo;

    @SerializedName("balance")
    public float balance;//用户余额

    /**
     * Both imei and lockImei are read, from separate keys.
     */
    @SerializedName("imei")
    public String imei;//车锁imei

    @SerializedName("startTime")
    public String startTime;//开始时间

    @SerializedName("endTime")
    public String endTime;//结束时间

    @SerializedName("rideTime")
    public int rideTime;//骑行时间差
    /**
     * A float under rideDistance, while OrderStateInfo reads the same key as a double length.
     */
    @SerializedName("rideDistance")
    public float rideDistance;

    @SerializedName("lockType")
    public int lockType;//车锁类型

    @SerializedName("lockImei")
    public String lockImei;

    @SerializedName("orderStatus")
    public int orderStatus;//订单状态

    /**
     * An int, so the price key must hold a whole number for Gson to parse it.
     */
    @SerializedName("price")
    public int price;//单次费用

    @SerializedName("currency")
    public String currency;//货币符号

    @SerializedName("distanceUnit")
    public String distanceUnit;//距离单位

    @SerializedName("paidPrice")
    public float paidPrice;//已缴纳金额

    @SerializedName("priceUnit")
    public int priceUnit;//计费单位分钟

    @SerializedName("timeUnit")
    public int timeUnit;//超过计费单位按计费规则计算

    /**
     * Here length comes from the length key, unlike OrderStateInfo where length holds
     * rideDistance.
     */
    @SerializedName("length")
    public double length;//多少公里/米后收费

    @SerializedName("cityCode")
    public String cityCode;//城市英文代码缩写

    @SerializedName("countryCode")
    public String countryCode;//国家代码缩写

    @SerializedName("startLat")
    public double startLat;//起始纬度

    @SerializedName("startLng")
    public double startLng;//起始经度

    @SerializedName("endLat")
    public double endLat;//结束纬度

    @SerializedName("endLng")
    public double endLng;//结束经度

    /**
     * createTime and updateTime are longs, while startTime and endTime are kept as strings.
     */
    @SerializedName("createTime")
    public long createTime;

    @SerializedName("updateTime")
    public long updateTime;

    /**
     * Debug text listing every field; strings are quoted and numbers are not.
     */
    @Override
    public String toString() {
        return "UserOrderStateInfo{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", bikeNo='" + bikeNo + '\'' +
                ", balance=" + balance +
                ", imei='" + imei + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", rideTime=" + rideTime +
                ", rideDistance=" + rideDistance +
                ", lockType=" + lockType +
                ", lockImei='" + lockImei + '\'' +
                ", orderStatus=" + orderStatus +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", distanceUnit='" + distanceUnit + '\'' +
                ", paidPrice=" + paidPrice +
                ", priceUnit=" + priceUnit +
                ", timeUnit=" + timeUnit +
                ", length=" + length +
                ", cityCode='" + cityCode + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", startLat=" + startLat +
                ", startLng=" + startLng +
                ", endLat=" + endLat +
                ", endLng=" + endLng +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }

    /**
     * Maps orderStatus through OrderState.getEnum, the same way OrderStateInfo does.
     */
    public OrderState getOrderState() {
        return OrderState.getEnum(orderStatus);
    }
}
