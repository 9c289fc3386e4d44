package com.yl.hawkintl.enumeration;

/**
 * 用户状态, the server's numbers
 */
public enum UserStatus {

    REALNAMED(1), // 已注册, 未交押金
    ACTIVE(2), // 已激活(已交押金)
    AUTHORIZE(3), // 已授权
    REFUND(4), // 申请退款
    AUTHORIZED(5); // 退款审核

    private int mValue;

    private UserStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null for a value the app does not know.
     */
    public static UserStatus getEnum(int value) {
        for (UserStatus item : values()) {
            if (item.mValue == value) {
                return item;
            }
        }
        return null;
    }
}
