package com.yl.hawkintl.enumeration;

/**
 * 公告点击后的跳转方式 (AdInfo.redirected)
 */
public enum AdSkipType {

    NONE(0), // 不跳转
    WEB(1); // 打开网页

    private int mValue;

    private AdSkipType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null for a value the app does not know.
     */
    public static AdSkipType getEnum(int value) {
        for (AdSkipType item : values()) {
            if (item.mValue == value) {
                return item;
            }
        }
        return null;
    }
}
