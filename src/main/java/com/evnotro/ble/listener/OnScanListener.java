/*
 * Callback that BleScanManager uses to deliver each matching ScanResult, or an error message on
 * failure or timeout.
 */
package com.evnotro.ble.listener;

import com.polidea.rxandroidble.scan.ScanResult;

public interface OnScanListener {
    void onResult(ScanResult scanResult);

    void onError(String message);
}
