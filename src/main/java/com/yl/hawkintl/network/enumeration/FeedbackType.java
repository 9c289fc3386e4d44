/*
 * Feedback categories, each carrying the integer code that getValue returns.
 */
package com.yl.hawkintl.network.enumeration;

/**
 * 意见反馈类型
 */

public enum FeedbackType {
    /** 应用问题 */
    MESSAGE_OF_APP(1),
    /** 车辆问题 */
    MESSAGE_OF_CAR(2),
    /** 其他问题 */
    OTHER(3),
    ;
    private int mValue;
    /**
     * Looks up by position, not by code: get(0) returns MESSAGE_OF_APP, whose value is 1, and
     * get(3) throws ArrayIndexOutOfBoundsException.
     */
    public static FeedbackType get(int index) {
        return FeedbackType.values()[index];
    }
    private FeedbackType(int value) {
        mValue = value;
    }
    public int getValue() {
        return mValue;
    }
}
