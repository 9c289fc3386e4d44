package com.yl.hawkintl.utility;

import com.evnotro.ble.util.ByteUtils;

/**
 * Hex conversions for the lock protocol; the BLE library's ByteUtils does the work.
 */
public class BytesToHexUtility {

    /**
     * Two uppercase hex digits per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        return ByteUtils.bytesToHex(bytes);
    }

    /**
     * One byte per pair of hex digits.
     */
    public static byte[] hexStringToByteArray(String hexString) {
        return ByteUtils.hexStringToByteArray(hexString);
    }
}
