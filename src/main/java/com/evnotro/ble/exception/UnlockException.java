/*
 * Lists the points where an unlock can fail, each with an odd code. Read and write failures of one
 * step differ by two.
 */
package com.evnotro.ble.exception;

public enum UnlockException {
    SCAN_TIMEOUT(0x01),
    CONNECT_FAILED(0x03),
    TOKEN_REQUEST_READ_FAILED(0x05),
    TOKEN_REQUEST_WRITE_FAILED(0x07),
    TOKEN_REQUEST_RESOLVE_FAILED(0x09),
    UNLOCK_REQUEST_READ_FAILED(0x0B),
    UNLOCK_REQUEST_WRITE_FAILED(0x0D),
    UNLOCK_REQUEST_RESOLVE_FAILED(0x0F);

    private int code;

    UnlockException(int type) {
        code = type;
    }

    public int getCode() {
        return code;
    }
}
