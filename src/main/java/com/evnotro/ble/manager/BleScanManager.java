/*
 * Runs a BLE scan through RxBleClient and passes to an OnScanListener only the advertisements
 * whose manufacturer-specific data, read as hex, starts with the configured beacon flag.
 * scanBeacon first stops any running scan, then subscribes. When the scan begins it starts an
 * optional CountDownTimer. It filters results on the computation scheduler and delivers matches on
 * the main thread. The live Subscription is kept in a SparseArray under a fixed key, and the timer
 * is one shared field, so stopScanBeacon, scan errors and the timer's own finish all tear down the
 * same state. A timeout reports an error and stops the scan; without a timeout the scan runs until
 * it is stopped.
 */
package com.evnotro.ble.manager;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.scan.ScanRecord;
import com.polidea.rxandroidble.scan.ScanResult;
import com.polidea.rxandroidble.scan.ScanSettings;
import com.evnotro.ble.listener.OnScanListener;
import com.evnotro.ble.util.ByteUtils;
import com.evnotro.ble.util.LogUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BleScanManager {
    private static final String DEFAULT_RIGHT_BEGINNING_OF_BEACON_FLAG = "0203";
    /**
     * Tick interval in milliseconds for the timeout timer; the ticks do nothing, and only onFinish
     * matters.
     */
    private static final int TIMER_INTERVAL = 1000;
    private String mBeaconFlag = DEFAULT_RIGHT_BEGINNING_OF_BEACON_FLAG;
    private RxBleClient mRxBleClient;
    /**
     * Holds one timer at a time; each scanBeacon call cancels the old one through stopScanBeacon
     * before a new one can replace this reference.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Active subscriptions keyed by action id; only ACTION_SCAN_BEACON is used in this class.
     */
    private SparseArray<Subscription> mSubscriptionSP = new SparseArray<>();

    private static final int ACTION_SCAN_BEACON = 0x04;


    /**
     * The constructor method
     *
     * @param context context
     * @param beaconFlag flag of the right Beacon
     */
    public BleScanManager(Context context, String beaconFlag) {
        if (mRxBleClient == null) {
            // Uses the application context, so the client does not keep a reference to the
            // passed-in context itself.
            mRxBleClient = RxBleClient.create(context.getApplicationContext());
        }
        // The flag is compared case-sensitively against uppercase hex from ByteUtils.bytesToHex,
        // so a flag with lowercase letters never matches; for example "0203" matches data that
        // begins with bytes 02 03.
        mBeaconFlag = beaconFlag;
    }

    /**
     * Scan for a Beacon with Ble signal
     *
     * @param listener listener you want to add
     * @param timeout  timeout value of the scan operation, should more than zero
     */
    public void scanBeacon(final OnScanListener listener, final long timeout) {
        // Cancels the previous scan and its timer first, so only one scan subscription and one
        // timer are live.
        stopScanBeacon();

        Subscription subscribe = mRxBleClient.scanBleDevices(new ScanSettings.Builder().build())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LogUtils.d("Begin scan beacon");
                        // Only start the timeout countdown for a positive timeout
                        if (timeout > 0) {
                            startDownCount(listener, timeout);
                        }
                    }
                })
                .observeOn(Schedulers.computation())
                .filter(new Func1<ScanResult, Boolean>() {
                    @Override
                    public Boolean call(ScanResult scanResult) {
                        return isValidScanResult(scanResult, listener);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ScanResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(Log.getStackTraceString(e));
                        if (listener != null) {
                            listener.onError(e.toString());
                        }
                        // Stops the timer so it cannot later report a second, timeout error for a
                        // scan that has already failed.
                        if (timeout > 0) {
                            cancelDownCount();
                        }
                    }

                    @Override
                    public void onNext(ScanResult scanResult) {
                        // listener is non-null here, because the filter rejects every result when
                        // it is null.
                        listener.onResult(scanResult);
                    }
                });
        // Stored so that stopScanBeacon can unsubscribe it later; put replaces any entry under
        // this key.
        mSubscriptionSP.put(ACTION_SCAN_BEACON, subscribe);
    }

    /**
     * Scan for a Beacon with Ble signal
     *
     * @param listener listener you want to add
     */
    public void scanBeacon(final OnScanListener listener) {
        // A timeout of zero skips the timer, so the scan runs until stopScanBeacon is called or an
        // error occurs.
        scanBeacon(listener, 0);
    }

    /**
     * Stop the BLE scan operation
     */
    public void stopScanBeacon() {
        cancelSubscribe(ACTION_SCAN_BEACON);
    }

    /**
     * Unsubscribes and removes the entry under key, then always cancels the timer, even when no
     * entry matched.
     */
    private void cancelSubscribe(int key) {
        int size = mSubscriptionSP.size();
        for (int j = 0; j < size; j++) {
            int mKey = mSubscriptionSP.keyAt(j);
            if (mKey == key) {
                Subscription subscription = mSubscriptionSP.get(mKey);
                subscription.unsubscribe();
                mSubscriptionSP.remove(mKey);
            }
        }

        // Cancelled here so that every stop path, including the timer's own onFinish, leaves no
        // timer running.
        cancelDownCount();
    }

    private void cancelDownCount() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private void startDownCount(final OnScanListener listener, final long timeout) {
        // For example, a timeout of 10000 calls onFinish after about ten seconds, with one-second
        // ticks in between.
        mCountDownTimer = new CountDownTimer(timeout, TIMER_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LogUtils.e("Beacon scanning failed(timeout)");
                if (listener != null) {
                    listener.onError("Beacon scanning failed(timeout)");
                }
                // Unsubscribes the scan so that no result arrives after the timeout error has been
                // reported.
                stopScanBeacon();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Each scan result passes through this check; a null result, a missing scan record, a
     * non-matching beacon or a null listener each drops the result with an error log.
     */
    private boolean isValidScanResult(ScanResult scanResult, OnScanListener onScanListener) {
        if (scanResult == null) {
            LogUtils.e("Beacon scanning failed(empty ScanResult)");
            return false;
        }

        LogUtils.d(scanResult.toString());

        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord == null) {
            LogUtils.e("Beacon scanning failed(empty scanRecord)");
            return false;
        }

        // getBytes gives the raw advertisement payload, which ByteUtils parses as
        // length-type-value structures.
        boolean rightBeacon = isRightBeacon(scanRecord.getBytes());
        if (!rightBeacon) {
            LogUtils.e("Beacon scanning failed(wrong beacon)");
            return false;
        }

        if (onScanListener == null) {
            LogUtils.e("Beacon scanning failed(empty listener)");
            return false;
        }
        return true;
    }

    /**
     * Check the real beacon
     *
     * @param bytes scanRecord.getBytes()
     * @return true if beacon is a real we want
     */
    private boolean isRightBeacon(byte[] bytes) {
        // Matches when a manufacturer-specific structure (AD type 0xFF) exists and its hex starts
        // with mBeaconFlag; a null or empty result means no match.
        return !TextUtils.isEmpty(ByteUtils.getImeiFromByteArray(bytes, mBeaconFlag));
    }
}
