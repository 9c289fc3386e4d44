package com.yl.hawkintl.enumeration;

/**
 * 支付类型, sent as payType
 */
public enum PayType {

    DEPOSIT(1), // 押金
    RECHARGE(2), // 充值
    VIPCARD(3); // 骑行卡

    private int mValue;

    private PayType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null for a value the app does not know.
     */
    public static PayType getEnum(int value) {
        for (PayType item : values()) {
            if (item.mValue == value) {
                return item;
            }
        }
        return null;
    }
}
