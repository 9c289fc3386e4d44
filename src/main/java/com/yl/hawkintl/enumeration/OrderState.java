package com.yl.hawkintl.enumeration;

/**
 * 订单状态, the server's numbers
 */
public enum OrderState {

    NONE(0), // 无订单 / 开锁中
    DOING_NORMAL(1), // 骑行中
    DOING_EXCEPTION(2), // 骑行异常
    PARKING(3), // 临时停车
    FINISHED_NORMAL(4), // 正常结束
    FINISHED_EXCEPTION(5), // 异常结束
    FINISHED_HAND(6), // 手动结束
    OPEN_ORDER_ERROR(7); // 开锁失败

    private int mValue;

    private OrderState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null for a value the app does not know.
     */
    public static OrderState getEnum(int value) {
        for (OrderState item : values()) {
            if (item.mValue == value) {
                return item;
            }
        }
        return null;
    }
}
