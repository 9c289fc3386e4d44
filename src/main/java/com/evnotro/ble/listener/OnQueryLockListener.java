/*
 * Callback that receives either a boolean telling whether locking is needed or an error message.
 */
package com.evnotro.ble.listener;

public interface OnQueryLockListener {
    void onResult(boolean needLock);
    void onError(String msg);
}
