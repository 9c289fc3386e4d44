package com.yl.hawkintl.enumeration;

/**
 * Token钱包记录类型
 */
public enum TokenConsumeRecordType {

    REWARD(0, "Riding reward"), // 骑行奖励
    RECHARGE(1, "Recharge"),
    WITHDRAW(2, "Withdraw"),
    COUPON_EXCHANGE(3, "Coupon exchange");

    private int mValue;
    private String mValueString;

    private TokenConsumeRecordType(int value, String valueString) {
        mValue = value;
        mValueString = valueString;
    }

    public int getValue() {
        return mValue;
    }

    public String getValueString() {
        return mValueString;
    }

    /**
     * A value the app does not know reads as REWARD, so the lists always have a text to show.
     */
    public static TokenConsumeRecordType getEnum(int value) {
        for (TokenConsumeRecordType item : values()) {
            if (item.mValue == value) {
                return item;
            }
        }
        return REWARD;
    }
}
