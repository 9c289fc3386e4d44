package com.yl.hawkintl.enumeration;

/**
 * 钱包记录类型 (the record's payType)
 */
public enum ConsumeRecordType {

    CONSUME(0, "Ride"), // 骑行消费
    DEPOSIT(1, "Deposit"),
    RECHARGE(2, "Recharge"),
    VIPCARD(3, "Riding card"),
    REFUND(4, "Deposit refund");

    private int mValue;
    private String mValueString;

    private ConsumeRecordType(int value, String valueString) {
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
     * A value the app does not know reads as CONSUME, so the lists always have a text to show.
     */
    public static ConsumeRecordType getEnum(int value) {
        for (ConsumeRecordType item : values()) {
            if (item.mValue == value) {
                return item;
            }
        }
        return CONSUME;
    }
}
