/*
 * Reports whether the device's Bluetooth adapter is switched on. Each call looks up the
 * BluetoothManager and its adapter again and stores both in static fields.
 */
package com.yl.hawkintl.utility;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BlueToothControlUtility {

    private static BluetoothManager manager;
    private static BluetoothAdapter adapter;

    public static boolean getBTAble(Context context) {
        manager = (BluetoothManager) context.getSystemService(
                context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        return adapter.isEnabled();
    }
}
