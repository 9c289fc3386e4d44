/*
 * Callbacks for an unlock attempt's start, success and failure, plus a user agent string that the
 * caller supplies.
 */
package com.evnotro.ble.listener;

public interface OnGsmUnlockListener {
    void onStartUnlock();

    void onUnlockSuccess();

    void onUnlockFailed(String msg);

    String getUserAgent();
}
