/*
 * Pairs each lock kind with an integer code so codes can be mapped to constants and back.
 */
package com.evnotro.ble.entity;

public enum LockType {
    WULIAN_GPS(3),  //wulian GPS lock
    WULIAN_BT(5),  //wulian 藍牙
    GSM_BT(8);  //GSM 藍牙

    private int mValue;

    /**
     * Any code that matches none of the three falls back to WULIAN_GPS. So getEnum(4) returns the
     * same constant as getEnum(3).
     */
    public static LockType getEnum(int value) {

        LockType lockType = WULIAN_GPS;

        if (WULIAN_GPS.getValue() == value) {
            lockType = WULIAN_GPS;
        } else if (WULIAN_BT.getValue() == value) {
            lockType = WULIAN_BT;
        } else if (GSM_BT.getValue() == value) {
            lockType = GSM_BT;
        }

        return lockType;
    }

    LockType(int enumValue) {
        mValue = enumValue;
    }

    public int getValue() {
        return mValue;
    }
}
