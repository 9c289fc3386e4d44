/*
 * Converts between bytes and uppercase hex text, and parses a BLE advertisement into its
 * length-type-value structures. getImeiFromByteArray ties these together: parseRecord maps each
 * structure's type to its data in hex, and the manufacturer-specific entry is returned when it
 * starts with a given prefix.
 */
package com.evnotro.ble.util;

import android.util.SparseArray;

import java.util.Arrays;

public class ByteUtils {
    /**
     * Types are read from signed bytes, so AD type 0xFF arrives as -1 and has to be compared that
     * way.
     */
    private static final int DEVICE_MANUFACTURER_FLAG = -1;// 255

    /**
     * Hex array
     */
    private static final char[] mHexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Convert byte to hex
     *
     * @param bytes original byte array
     * @return hex string
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // The mask turns a signed byte into 0..255; for example, -1 becomes 0xFF and yields
            // "FF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = mHexArray[v >>> 4];
            hexChars[j * 2 + 1] = mHexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Convert hex to byte
     *
     * @param hexString hex string
     * @return byte value
     */
    public static byte[] hexStringToByteArray(String hexString) {
        // Expects an even number of hex digits; "0A1B" gives bytes 0x0A and 0x1B, while an odd
        // length makes charAt(i + 1) throw.
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    public static SparseArray<String> parseRecord(byte[] bytes) throws Exception {
        SparseArray<String> data = null;
        if (bytes != null && bytes.length != 0) {
            int index = 0;
            data = new SparseArray<>();
            while (index < bytes.length) {
                // Each structure is one length byte that covers the type plus the data, one type
                // byte, and then length - 1 data bytes. For example, 03 FF 02 03 stores key -1
                // with "0203". A zero length ends parsing at the trailing padding.
                int length = bytes[index++];
                if (length == 0) {
                    break;
                }
                int type = bytes[index++];
                if (type == 0) {
                    break;
                }
                // Malformed input can throw here or at the array reads above; getImeiFromByteArray
                // catches the exception. A repeated type overwrites the earlier entry.
                byte[] value = Arrays.copyOfRange(bytes, index, index + length - 1);
                index = index + length - 1;
                if (value.length > 0) {
                    String text = ByteUtils.bytesToHex(value);
                    data.put(type, text);
                }
            }
        }
        // Null for null or empty input; otherwise a map that may be empty.
        return data;

    }

    public static String getImeiFromByteArray(byte[] original, String beaconFlag) {
        SparseArray<String> dataSP = null;
        try {
            dataSP = parseRecord(original);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both a parse failure and empty input end here as null.
        if (dataSP == null) {
            return null;
        }

        int size = dataSP.size();
        for (int i = 0; i < size; i++) {
            int key = dataSP.keyAt(i);
            if (key == DEVICE_MANUFACTURER_FLAG) {
                String value = dataSP.get(key);
                // The prefix match is case-sensitive against uppercase hex.
                if (value.startsWith(beaconFlag)) {
                    return value;
                }
            }
        }
        return null;
    }
}
