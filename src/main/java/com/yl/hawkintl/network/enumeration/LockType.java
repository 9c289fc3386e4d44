/*
 * Lock kinds tagged with the integer codes 3 and 5. getEnum maps a code back to its constant.
 */
package com.yl.hawkintl.network.enumeration;

/**
 *
 *   锁的类型, 0x03-GPS五联, 0x05-蓝牙
 */
public enum LockType {

    WULIAN_GPS(3),
    WULIAN_BT(5),
    ;

    private int mValue;

    public static LockType getEnum(int value){


        // Any code other than 3 or 5 falls through to this default, so getEnum(7) returns
        // WULIAN_GPS and the method never returns null.
        LockType lockType = LockType.WULIAN_GPS;

        if (WULIAN_GPS.getValue() == value){
            lockType = LockType.WULIAN_GPS;
        }else if (WULIAN_BT.getValue() == value){
            lockType = LockType.WULIAN_BT;
        }

        return lockType;
    }

    private LockType(int value) {
        this.mValue = value;
    }
    public int getValue() {
        return mValue;
    }
}
