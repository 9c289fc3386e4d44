/*
 * Thin wrappers that send debug and error messages to Logcat under the fixed BleLib tag; this
 * class writes nothing to a file.
 */
package com.evnotro.ble.util;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "BleLib";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
