package com.yl.hawkintl.enumeration;

/**
 * 性别
 */
public enum GenderType {

    UNKNOWN(0),
    MALE(1),
    FEMALE(2);

    private int mValue;

    private GenderType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null for a value the app does not know.
     */
    public static GenderType getEnum(int value) {
        for (GenderType item : values()) {
            if (item.mValue == value) {
                return item;
            }
        }
        return null;
    }
}
