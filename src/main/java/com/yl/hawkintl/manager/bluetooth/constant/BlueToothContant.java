package com.yl.hawkintl.manager.bluetooth.constant;

import java.util.UUID;

/**
 * GATT ids of the lock: its service, the characteristics the app reads (notified) and writes,
 * and the descriptor that turns notification on. The same ids as in BleLockManager.
 */
public class BlueToothContant {

    public static final UUID bltServerUUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");

    public static final UUID readDataUUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");

    public static final UUID writeDataUUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");

    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
