/*
 * Names the steps of a bluetooth unlock, plus a Timeout outcome.
 */
package com.evnotro.ble;

public enum BleUnLockState {
    TokenRequested,
    Connected,
    setupReady,
    Unlocked,
    Timeout
}
