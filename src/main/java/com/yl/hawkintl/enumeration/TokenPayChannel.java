package com.yl.hawkintl.enumeration;

/**
 * Token钱包记录渠道
 */
public enum TokenPayChannel {

    SYSTEM(0, "System"),
    UCHAIN(1, "UChain account");

    private int mValue;
    private String mValueString;

    private TokenPayChannel(int value, String valueString) {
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
     * A value the app does not know reads as SYSTEM, so the lists always have a text to show.
     */
    public static TokenPayChannel getEnum(int value) {
        for (TokenPayChannel item : values()) {
            if (item.mValue == value) {
                return item;
            }
        }
        return SYSTEM;
    }
}
