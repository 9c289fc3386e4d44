/*
 * Callbacks for lock-related events, through which the caller also supplies the current
 * GeoLocation.
 */
package com.evnotro.ble.listener;

import com.evnotro.ble.entity.GeoLocation;

public interface OnBleLockListener {

    GeoLocation onLocationChange();

    void onLocked();

    void onDisconnect();

    void onBluetoothEnable(boolean isEnable);
}
