/*
 * Callback that reports whether a reconnect attempt connected or ended in an error.
 */
package com.evnotro.ble.listener;

public interface OnReconnectListener {
    void onConnected();

    void onError();
}
