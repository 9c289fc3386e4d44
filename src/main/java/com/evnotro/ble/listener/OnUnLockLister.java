/*
 * Callback that reports BleUnLockState transitions as an old and new pair, and errors tied to a
 * BleUnLockState.
 */
package com.evnotro.ble.listener;

import com.evnotro.ble.BleUnLockState;

public interface OnUnLockLister {
    void onStateChange(BleUnLockState old, BleUnLockState newStatus);

    void onError(BleUnLockState state);

}
