/*
 * Wraps one BleLockManager, built with the server URL and with this object as both its lock
 * listener and its token provider, and forwards unlock, lock-state query, disconnect and
 * connection checks to it. The lock library calls back here for the current GPS position and the
 * stored token, and a lock event starts the order check task. reconnect builds a DeviceInfo from
 * stored order data, but only while a user is signed in and an order is in progress. The h5_
 * methods turn these results into listener outcomes: a retry succeeds at once when still
 * connected, and otherwise disconnects and reconnects after 600 ms. A lock-state fetch maps the
 * query result to a LockState value.
 */
package com.yl.hawkintl.manager.bluetooth.manager;

import android.content.Context;
import android.os.Handler;

import com.evnotro.ble.entity.GeoLocation;
import com.evnotro.ble.entity.TokenProvider;
import com.evnotro.ble.listener.OnBleLockListener;
import com.evnotro.ble.listener.OnQueryLockListener;
import com.evnotro.ble.listener.OnReconnectListener;
import com.evnotro.ble.listener.OnUnLockLister;
import com.evnotro.ble.manager.BleLockManager;
import com.evnotro.ble.response.DeviceInfo;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.bluetooth.enumeration.LockState;
import com.yl.hawkintl.manager.bluetooth.listener.BTLockStateNotifyOutsideListener;
import com.yl.hawkintl.manager.bluetooth.listener.BTStateNotifyOutsideListener;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.location.GpsInfoManager;
import com.yl.hawkintl.manager.order.OrderManager;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.utility.StringUtility;

public class BleManager implements OnBleLockListener, TokenProvider {

    /**
     * volatile, together with the double-checked locking in getInstance, makes other threads see a
     * fully constructed instance; the Context given to later getInstance calls is ignored once the
     * instance exists.
     */
    private volatile static BleManager sInstance;
    private BleLockManager mBleLockManager;
    /**
     * Wait in milliseconds between disconnect and the scheduled reconnect in h5_retryToConnect.
     */
    private static final int DELAY_MILLISECONDS = 600;

    private BleManager(Context context) {
        initBleManager(context);
    }

    public static BleManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BleManager.class) {
                if (sInstance == null) {
                    sInstance = new BleManager(context);
                }
            }
        }
        return sInstance;
    }

    private void initBleManager(Context context) {
        if (mBleLockManager == null) {
            // this is passed twice, once as OnBleLockListener and once as TokenProvider, so the
            // callbacks and getToken below are what the lock library calls.
            mBleLockManager = new BleLockManager(context, StaticConfigure.getServerURL(), this, this);
        }
    }

    @Override
    public GeoLocation onLocationChange() {
        // The int casts truncate toward zero, so an altitude of 12.9 becomes 12; the fifth
        // argument is always 0.
        return new GeoLocation(
                GpsInfoManager.getCurrentLatitude(),
                GpsInfoManager.getCurrentLongitude(),
                (int) GpsInfoManager.getCurrentAltitude(),
                (int) GpsInfoManager.getCurrentAccuracy(),
                0);
    }

    @Override
    public void onDisconnect() {
        YLLog.debug("onDisconnect");
    }

    @Override
    public void onLocked() {
        YLLog.debug("onLocked");
        // The callback carries no Context, so the application context is used to start the check
        // task.
        OrderManager.getInstance().startCheckTask(MainApplication.getContext());
    }

    @Override
    public void onBluetoothEnable(boolean enable) {
        if (enable) {
            YLLog.debug("Bluetooth is opened");
        } else {
            YLLog.debug("Bluetooth is closed");
        }
    }

    @Override
    public String getToken() {
        return LocalDataHelper.getToken();
    }

    public boolean isBluetoothEnable() {
        return mBleLockManager.isBluetoothEnable();
    }

    public void unlock(DeviceInfo deviceInfo, long orderID, int arrivalID, OnUnLockLister onUnLockLister, int type) {
        mBleLockManager.unlock(deviceInfo, orderID, arrivalID, onUnLockLister, type);
    }

    public void disconnect() {
        mBleLockManager.disconnect();
    }

    /**
     * Lets callers test for the singleton without creating it, since getInstance needs a Context.
     */
    public static boolean hasInitialized() {
        return sInstance != null;
    }

    public boolean isBluetoothConnected() {
        return mBleLockManager.isBluetoothConnected();
    }

    public void queryLockState(OnQueryLockListener listener) {
        mBleLockManager.queryLockState(listener);
    }

    public void reconnect(OnReconnectListener listener, int type) {
        // Both conditions are needed; if either is false, the listener gets onError synchronously
        // and no connection is attempted.
        if (UserManager.getInstance().isUserSignIn() && OrderManager.getInstance().isDoingOrder()) {
            DeviceInfo deviceInfo = new DeviceInfo();
            // The address field gets the same server URL the lock manager was built with; IMEI,
            // auth code and token request come from locally stored order data.
            deviceInfo.setAddress(StaticConfigure.getServerURL());
            deviceInfo.setImei(LocalDataHelper.getOrderIMEI());
            deviceInfo.setAuth(LocalDataHelper.getOrderAuthCode());
            deviceInfo.setTokenRequest(LocalDataHelper.getTokenRequest());
            mBleLockManager.reconnect(deviceInfo, listener, type);
        } else {
            if (listener != null) {
                listener.onError();
            }
            YLLog.debug("There is no valid order, abort reconnecting");
        }
    }

    public void h5_retryToConnect(BTStateNotifyOutsideListener listener, int type) {
        // An already connected link is reported as success without being torn down.
        if (isBluetoothConnected()) {
            if (listener != null) {
                listener.reTryToConnectSuccess();
            }
        } else {
            disconnect();
            // With no stored IMEI the link stays disconnected and no_IMEI is reported instead of
            // scheduling a reconnect.
            if (!StringUtility.isEmpty(LocalDataHelper.getOrderIMEI())) {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread. reconnect repeats its sign-in and order
                // checks when the delay ends, and a failure there reaches reTryToConnectFail
                // through onError.
                new Handler().postDelayed(() -> reconnect(new OnReconnectListener() {
                    @Override
                    public void onConnected() {
                        if (listener != null) {
                            listener.reTryToConnectSuccess();
                        }
                        YLLog.debug("Reconnected successfully");
                    }

                    @Override
                    public void onError() {
                        if (listener != null) {
                            listener.reTryToConnectFail();
                        }
                        YLLog.debug("Reconnected failed");
                    }
                }, type), DELAY_MILLISECONDS);
            } else {
                if (listener != null) {
                    listener.no_IMEI();
                }
            }
        }
    }

    /**
     * When not connected, NO_CONNECTION is reported without querying. If the query fails, the
     * error is logged and NO_CONNECTION is reported as well.
     */
    public void h5_fetch_lock_state(BTLockStateNotifyOutsideListener listener) {
        if (isBluetoothConnected()) {
            queryLockState(new OnQueryLockListener() {
                @Override
                public void onResult(boolean isLock) {
                    // true maps to LOCKED and false to OPENED.
                    if (isLock) {
                        if (listener != null) {
                            listener.fetchLockState(LockState.LOCKED);
                        }
                    } else {
                        if (listener != null) {
                            listener.fetchLockState(LockState.OPENED);
                        }
                    }
                }
                @Override
                public void onError(String msg) {
                    YLLog.error(msg);
                    if (listener != null) {
                        listener.fetchLockState(LockState.NO_CONNECTION);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.fetchLockState(LockState.NO_CONNECTION);
            }
        }
    }
}
