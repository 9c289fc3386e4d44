/*
 * Drives a smart lock over Bluetooth LE, with a remote server building the commands written after
 * the token request and interpreting everything the lock sends back. An unlock sets a retry budget
 * and a timeout, derives the MAC address from the device IMEI, connects, enables notifications and
 * writes the token request. Each notification goes to the server to be resolved, and the resolved
 * name picks the next step: the unlock command, then a power command. Shared fields hold the
 * current action, device, connection and one-shot listeners, which are cleared once they fire.
 * Queries reuse the device info and connection left by an earlier unlock or reconnect, and a
 * separate GSM path unlocks through the server alone.
 */
package com.evnotro.ble.manager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.polidea.rxandroidble.NotificationSetupMode;
import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;
import com.evnotro.ble.BleApi;
import com.evnotro.ble.BleUnLockState;
import com.evnotro.ble.HttpInterceptor;
import com.evnotro.ble.entity.LockType;
import com.evnotro.ble.entity.TokenProvider;
import com.evnotro.ble.exception.UnlockException;
import com.evnotro.ble.listener.OnBleLockListener;
import com.evnotro.ble.listener.OnGsmUnlockListener;
import com.evnotro.ble.listener.OnQueryLockListener;
import com.evnotro.ble.listener.OnReconnectListener;
import com.evnotro.ble.listener.OnUnLockLister;
import com.evnotro.ble.request.GsmUnlockRequest;
import com.evnotro.ble.request.ReportExceptionRequest;
import com.evnotro.ble.request.ResolveCommandRequest;
import com.evnotro.ble.response.BaseResponseData;
import com.evnotro.ble.response.BleCommandResponse;
import com.evnotro.ble.response.DeviceInfo;
import com.evnotro.ble.response.ResolveCommandResponse;
import com.evnotro.ble.util.ByteUtils;
import com.evnotro.ble.util.LogToFile;
import com.evnotro.ble.util.LogUtils;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One instance keeps one connection and one pending operation at a time: a new unlock, reconnect
 * or query overwrites the shared action and listener fields of the previous one.
 */
public class BleLockManager {
    /**
     * Values for mAction. Only ACTION_UNLOCK makes a TOKEN_RESPONSE trigger the unlock command and
     * makes a -9999 resolve code count as an unlock failure.
     */
    private static final int ACTION_UNLOCK = 1;
    private static final int ACTION_RECONNECT = 2;
    private static final int ACTION_QUERY_LOCK = 3;
    /**
     * Message codes for MyHandler, with their delays below in milliseconds. disconnect does not
     * remove these messages, so a queued one still runs after it.
     */
    private static final int MESSAGE_ON_RECONNECTED = 0x1111;
    private static final int MESSAGE_ON_DISCONNECTED_WHEN_UNLOCK = 0x1112;
    /**
     * Reconnect success is reported this long after the connection emits, not when setup finishes.
     */
    private static final int ON_RECONNECTED_DELAY = 1000;
    /**
     * When unlock finds a live connection, it waits this long between dropping it and connecting
     * again.
     */
    private static final int ON_DISCONNECTED_WHEN_UNLOCK_DELAY = 1200;

    private RxBleClient mRxBleClient;
    private MyHandler mMyHandler;
    private RxBleDevice mRxBleDevice;
    private TokenProvider mTokenProvider;
    /**
     * Set only when a connection emits. write() and both descriptor methods use it, so they need
     * connect() to have succeeded first.
     */
    private RxBleConnection mRxBleConnection;
    private BleApi mBleApi;

    private OnUnLockLister mOnUnlockListener;
    private OnQueryLockListener mOnQueryLockListener;
    private OnReconnectListener mOnReconnectListener;
    private OnBleLockListener mOnBleLockListener;

    /**
     * Unlock timeout. When it expires the unlock fails without any retry.
     */
    private CountDownTimer mTimer;
    private DeviceInfo mDeviceInfo;
    /**
     * Holds the subscriptions that disconnect() cancels: the connection and the three
     * subscriptions made in setup(). Other chains started in this class are not added, so
     * disconnect leaves them running.
     */
    private CopyOnWriteArrayList<Subscription> mSubscriptionList;
    /**
     * Which failure to report if the server cannot resolve the lock's next notification. It is set
     * just before the token request and again before the unlock command is written.
     */
    private UnlockException mUnlockException;
    /**
     * Last operation started; requestResolveCommand reads it to decide whether a TOKEN_RESPONSE or
     * a -9999 code concerns an unlock.
     */
    private int mAction;
    private int mRetryCountMax;
    /**
     * Failed attempts in the current unlock. unlock() resets it to 0, handleUnlockFailed
     * increments it, and reportException encodes it into the reported value.
     */
    private int mRetryCountCurrent;
    /**
     * Chooses in setup() how the notification descriptor is prepared.
     */
    private LockType mLockType;
    private static final UUID BLT_SERVER_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    /**
     * The lock's notifications arrive on this characteristic, while every command is written to
     * WRITE_DATA_UUID.
     */
    private static final UUID READ_DATA_UUID = UUID.fromString("000036f6-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_DATA_UUID = UUID.fromString("000036f5-0000-1000-8000-00805f9b34fb");
    /**
     * Descriptor of the read characteristic; normalWriteDescriptor writes
     * ENABLE_NOTIFICATION_VALUE to it.
     */
    private static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * For GSM_BT locks, an IMEI starting with this prefix takes the wl3in1WriteDescriptor path.
     */
    private static final String WULIAN_PREFIX = "0102";//  锁的imei号前四位

    /**
     * mRxBleClient is still null on a new instance, so init always runs. The subscription list is
     * created first, so disconnect works even before any connect.
     */
    public BleLockManager(Context context, String baseUrl, TokenProvider tokenProvider, OnBleLockListener onBleLockListener) {
        mSubscriptionList = new CopyOnWriteArrayList<>();
        if (mRxBleClient == null) {
            init(context, baseUrl, tokenProvider, onBleLockListener);
        }
    }

    /**
     * Builds the Retrofit client for the server API from the given base URL, the HttpInterceptor,
     * Gson conversion and RxJava call adapters. It then keeps the token provider and lock
     * listener, creates the BLE client and file log from the application context, and binds
     * MyHandler to the main looper.
     */
    private void init(Context context, String baseUrl, TokenProvider tokenProvider, OnBleLockListener onBleLockListener) {
        //Create retrofit for android ble
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient().newBuilder().addInterceptor(new HttpInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();

        mBleApi = retrofit.create(BleApi.class);
        mTokenProvider = tokenProvider;
        mOnBleLockListener = onBleLockListener;
        mRxBleClient = RxBleClient.create(context.getApplicationContext());
        mMyHandler = new MyHandler(Looper.getMainLooper());
        LogToFile.init(context.getApplicationContext());
    }

    /**
     * True only when the adapter state reported by the BLE client is READY.
     */
    public boolean isBluetoothEnable() {
        return mRxBleClient.getState() == RxBleClient.State.READY;
    }

    /**
     * False until connect() has created a device; after that it reflects that device's current
     * link state.
     */
    public boolean isBluetoothConnected() {
        return mRxBleDevice != null && mRxBleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    /**
     * Starts an unlock attempt: resets the attempt count to 0 against a budget of retryCount, arms
     * a timeout of timeout milliseconds, then connects. With retryCount 3, the first two failures
     * reconnect and the third reaches onError. A budget of 0 or 1 ends on the first failure.
     */
    public void unlock(DeviceInfo deviceInfo, long timeout, int retryCount, OnUnLockLister onUnLockLister, int lockType) {
        this.mAction = ACTION_UNLOCK;
        this.mRetryCountMax = retryCount;
        this.mRetryCountCurrent = 0;
        this.mDeviceInfo = deviceInfo;
        this.mOnUnlockListener = onUnLockLister;
        // The timer starts before connecting, so the timeout covers the disconnect delay, the
        // connection, the token exchange and the unlock itself.
        startCountdown(timeout);
        mLockType = LockType.getEnum(lockType);
        // A live link is dropped first, and the new connect is deferred by
        // ON_DISCONNECTED_WHEN_UNLOCK_DELAY through MyHandler so the old connection has time to
        // close. Otherwise any leftover subscriptions are cancelled and connect runs at once.
        if (isBluetoothConnected()) {
            disconnect();
            mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, MESSAGE_ON_DISCONNECTED_WHEN_UNLOCK), ON_DISCONNECTED_WHEN_UNLOCK_DELAY);
        } else {
            disconnect();
            connect();
        }
    }

    /**
     * Connects without a timeout or retry budget. Success is reported by the delayed
     * MESSAGE_ON_RECONNECTED, and failure by handleReconnectFailed when the connection errors.
     */
    public void reconnect(DeviceInfo deviceInfo, OnReconnectListener onReconnectListener, int lockType) {
        this.mAction = ACTION_RECONNECT;
        this.mDeviceInfo = deviceInfo;
        this.mOnReconnectListener = onReconnectListener;
        mLockType = LockType.getEnum(lockType);
        disconnect();
        connect();
    }

    /**
     * Asks the server for a state command for mDeviceInfo and writes it over the current
     * connection. The answer arrives later as a notification that resolves to a
     * LOCK_STATUS_RESPONSE name. This needs mDeviceInfo from an earlier unlock or reconnect and a
     * live connection.
     */
    public void queryLockState(OnQueryLockListener onQueryLockListener) {
        // Switching the action means a later TOKEN_RESPONSE no longer starts an unlock.
        mAction = ACTION_QUERY_LOCK;
        this.mOnQueryLockListener = onQueryLockListener;
        requestStateCommand();
    }

    public void queryLockState(OnQueryLockListener onQueryLockListener, DeviceInfo deviceInfo) {
        mAction = ACTION_QUERY_LOCK;
        this.mOnQueryLockListener = onQueryLockListener;
        // Existing device info wins; the argument is used only when none was set before.
        if (this.mDeviceInfo == null) {
            this.mDeviceInfo = deviceInfo;
        }
        requestStateCommand();
    }

    /**
     * Cancels and forgets every tracked subscription; in RxAndroidBle, ending the
     * establishConnection subscription releases the BLE link. The timer and any queued handler
     * messages are left alone.
     */
    public void disconnect() {
        cancelSubscribe();
    }

    /**
     * Drops the lock listener. The resolve, report and GSM requests read the location from this
     * listener, so they need it set.
     */
    public void clearListener() {
        mOnBleLockListener = null;
    }

    /**
     * Derives the MAC address from the IMEI on a computation thread, connects on an io thread and
     * handles the result on the main thread. The subscription is tracked, so disconnect ends the
     * connection.
     */
    private void connect() {

        LogUtils.d("isBluetoothConnected: " + isBluetoothConnected());
        LogToFile.e("Ble", "isBluetoothConnected: " + isBluetoothConnected());

        // mDeviceInfo must already be set, since its IMEI is read here while the chain is built.
        Subscription subscribe = Observable.just(mDeviceInfo.getImei())
                .observeOn(Schedulers.computation())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String imei) {
                        // Characters 4 to 15 of the IMEI become six colon-separated pairs, so
                        // 0000AABBCCDDEEFF maps to AA:BB:CC:DD:EE:FF. An IMEI shorter than 16
                        // characters throws here, and the error reaches onError as a connect
                        // failure.
                        String macAddress = imei.substring(4, 6);
                        String pair = imei.substring(6, 8);
                        macAddress = macAddress + ":" + pair;
                        pair = imei.substring(8, 10);
                        macAddress = macAddress + ":" + pair;
                        pair = imei.substring(10, 12);
                        macAddress = macAddress + ":" + pair;
                        pair = imei.substring(12, 14);
                        macAddress = macAddress + ":" + pair;
                        pair = imei.substring(14, 16);
                        macAddress = macAddress + ":" + pair;
                        return macAddress;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<RxBleConnection>>() {
                    @Override
                    public Observable<RxBleConnection> call(String macAddress) {
                        LogUtils.d("connect to mac address: " + macAddress);
                        LogToFile.e("Ble", "connect to mac address: " + macAddress);
                        // The device is stored before connecting so that isBluetoothConnected and
                        // setup() can read it. autoConnect false requests a direct connection.
                        mRxBleDevice = mRxBleClient.getBleDevice(macAddress);
                        return mRxBleDevice
                                .establishConnection(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxBleConnection>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed or dropped connection counts against the unlock budget and also
                        // fails any pending reconnect. Each handler does nothing when its listener
                        // is unset.
                        LogUtils.e("connect result: Failed");
                        LogToFile.e("Ble", "connect result: Failed");
                        LogUtils.e(Log.getStackTraceString(e));
                        LogToFile.e("Ble", Log.getStackTraceString(e));
                        handleUnlockFailed(BleUnLockState.Connected, UnlockException.CONNECT_FAILED);
                        handleReconnectFailed();
                    }

                    @Override
                    public void onNext(RxBleConnection rxBleConnection) {
                        LogUtils.d("connect result: Connected");
                        LogToFile.e("Ble", "connect result: Connected");
                        // The connection is stored before setup(), which uses it for
                        // notifications, the descriptor and writes.
                        mRxBleConnection = rxBleConnection;
                        // Reports the Connected stage to the unlock listener, if there is one.
                        handleUnlockChanged(BleUnLockState.TokenRequested, BleUnLockState.Connected);
                        setup();
                        // Reconnect success is signalled after ON_RECONNECTED_DELAY. During an
                        // unlock, this message finds no reconnect listener unless one is still
                        // pending.
                        mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, MESSAGE_ON_RECONNECTED), ON_RECONNECTED_DELAY);
                    }
                });
        mSubscriptionList.add(subscribe);
    }

    /**
     * Runs once per connection: watches adapter state and link state, subscribes to notifications
     * that feed requestResolveCommand, then prepares the descriptor, which leads to the token
     * request. The three subscriptions are tracked so that disconnect cancels them.
     */
    private void setup() {
        Subscription bluetoothStateSubscription = mRxBleClient.observeStateChanges()
                .switchMap(new Func1<RxBleClient.State, Observable<?>>() {
                    @Override
                    public Observable<?> call(RxBleClient.State bleState) {
                        switch (bleState) {
                            case READY:
                                if (mOnBleLockListener != null) {
                                    mOnBleLockListener.onBluetoothEnable(true);
                                }
                                return Observable.empty();
                            case BLUETOOTH_NOT_ENABLED:
                                if (mOnBleLockListener != null) {
                                    mOnBleLockListener.onBluetoothEnable(false);
                                }
                                return Observable.empty();
                            default:
                                return Observable.empty();
                        }
                    }
                })
                .subscribe();

        mSubscriptionList.add(bluetoothStateSubscription);

        Subscription connectionStateSubscription = mRxBleDevice.observeConnectionStateChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxBleConnection.RxBleConnectionState>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("observeConnectionStateChanges error");
                        LogToFile.e("Ble", "observeConnectionStateChanges error");
                        LogUtils.e(Log.getStackTraceString(e));
                        LogToFile.e("Ble", Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(RxBleConnection.RxBleConnectionState rxBleConnectionState) {
                        LogUtils.d(rxBleConnectionState.toString());
                        // A link drop after connecting fails the unlock with setupReady state,
                        // which may retry through connect. Once the unlock listener is cleared,
                        // only onDisconnect is called.
                        if (rxBleConnectionState == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                            handleUnlockFailed(BleUnLockState.setupReady, UnlockException.CONNECT_FAILED);
                            if (mOnBleLockListener != null) {
                                mOnBleLockListener.onDisconnect();
                            }
                        }
                    }
                });
        mSubscriptionList.add(connectionStateSubscription);

        // COMPAT mode does not write the notification descriptor. normalWriteDescriptor writes it
        // afterwards; the wl3in1 path does not.
        Subscription notificationSubscription = mRxBleConnection
                .setupNotification(READ_DATA_UUID, NotificationSetupMode.COMPAT)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Observable<byte[]>>() {
                    @Override
                    public void call(Observable<byte[]> observable) {
                        LogUtils.d("setupNotification done");
                        LogToFile.e("Ble", "setupNotification done");
                    }
                })
                .flatMap(new Func1<Observable<byte[]>, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(Observable<byte[]> observable) {
                        return observable;
                    }
                })
                .subscribe(new Subscriber<byte[]>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("characteristic changed error");
                        LogToFile.e("Ble", "characteristic changed error");
                        LogUtils.e(Log.getStackTraceString(e));
                        LogToFile.e("Ble", Log.getStackTraceString(e));
                        handleUnlockFailed(BleUnLockState.setupReady, UnlockException.CONNECT_FAILED);
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        LogUtils.d("characteristic changed: " + ByteUtils.bytesToHex(bytes));
                        LogToFile.e("Ble", "characteristic changed: " + ByteUtils.bytesToHex(bytes));
                        requestResolveCommand(bytes);
                    }
                });
        mSubscriptionList.add(notificationSubscription);

        // GSM_BT locks whose IMEI has WULIAN_PREFIX skip the descriptor write, while other GSM_BT
        // locks and every other lock type write it. A GSM_BT lock with no device info or an empty
        // IMEI gets neither path, so no token request is written and only the timeout or a link
        // drop moves the unlock on.
        if (LockType.GSM_BT == mLockType) {
            if (mDeviceInfo != null) {
                if (!TextUtils.isEmpty(mDeviceInfo.getImei())) {
                    if (mDeviceInfo.getImei().startsWith(WULIAN_PREFIX)) {
                        wl3in1WriteDescriptor();
                    } else {
                        normalWriteDescriptor();
                    }
                } else {
                    LogUtils.e("Write wulian descriptor error, empty imei");
                    LogToFile.e("Ble", "Write wulian descriptor error, empty imei");
                }
            } else {
                LogUtils.e("Write wulian descriptor error, empty deviceInfo");
                LogToFile.e("Ble", "Write wulian descriptor error, empty deviceInfo");
            }
        } else {
            normalWriteDescriptor();
        }
    }

    /**
     * Writes ENABLE_NOTIFICATION_VALUE to the read characteristic's descriptor and, once that
     * write completes, sends the token request from DeviceInfo decoded from hex. getDescriptor
     * returns null when the descriptor is absent, and the resulting error fails the unlock through
     * onError.
     */
    private void normalWriteDescriptor() {
        mRxBleConnection.getCharacteristic(READ_DATA_UUID)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .map(new Func1<BluetoothGattCharacteristic, BluetoothGattDescriptor>() {
                    @Override
                    public BluetoothGattDescriptor call(BluetoothGattCharacteristic characteristic) {
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(DESCRIPTOR_UUID);
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        return descriptor;
                    }
                })
                .flatMap(new Func1<BluetoothGattDescriptor, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(BluetoothGattDescriptor descriptor) {
                        return mRxBleConnection.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("setup getCharacteristic error");
                        LogUtils.e(Log.getStackTraceString(e));
                        LogToFile.e("Ble", "setup getCharacteristic error");
                        LogToFile.e("Ble", Log.getStackTraceString(e));
                        handleUnlockFailed(BleUnLockState.setupReady, UnlockException.CONNECT_FAILED);
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        LogUtils.d("setup getCharacteristic next");
                        LogToFile.e("Ble", "setup getCharacteristic next");
                        // Set before writing, so a failed resolve of the lock's reply is reported
                        // as a token-stage failure. A failed write reports
                        // TOKEN_REQUEST_WRITE_FAILED instead.
                        mUnlockException = UnlockException.TOKEN_REQUEST_RESOLVE_FAILED;
                        write(ByteUtils.hexStringToByteArray(mDeviceInfo.getTokenRequest()), UnlockException.TOKEN_REQUEST_WRITE_FAILED);
                    }


                });

    }

    /**
     * Looks up the same descriptor but writes nothing to it, then sends the token request. A
     * lookup error still fails the unlock through onError.
     */
    private void wl3in1WriteDescriptor() {
        mRxBleConnection.getCharacteristic(READ_DATA_UUID)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<BluetoothGattCharacteristic, BluetoothGattDescriptor>() {
                    @Override
                    public BluetoothGattDescriptor call(BluetoothGattCharacteristic characteristic) {
                        return characteristic.getDescriptor(DESCRIPTOR_UUID);
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BluetoothGattDescriptor>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("setup getCharacteristic error");
                        LogUtils.e(Log.getStackTraceString(e));
                        LogToFile.e("Ble", "setup getCharacteristic error");
                        LogToFile.e("Ble", Log.getStackTraceString(e));
                        handleUnlockFailed(BleUnLockState.setupReady, UnlockException.CONNECT_FAILED);
                    }

                    @Override
                    public void onNext(BluetoothGattDescriptor descriptor) {
                        LogUtils.d("setup getCharacteristic next");
                        LogToFile.e("Ble", "setup getCharacteristic next");
                        mUnlockException = UnlockException.TOKEN_REQUEST_RESOLVE_FAILED;
                        write(ByteUtils.hexStringToByteArray(mDeviceInfo.getTokenRequest()), UnlockException.TOKEN_REQUEST_WRITE_FAILED);
                    }


                });

    }

    /**
     * Fetches the unlock command for the current device from the server on an io thread and writes
     * the returned bytes. It is called only when a TOKEN_RESPONSE is resolved while the action is
     * an unlock.
     */
    private void requestUnlockCommand() {
        Observable.just(mDeviceInfo)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LogUtils.d("requestUnlockCommand");
                        LogToFile.e("Ble", "requestUnlockCommand");
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<DeviceInfo, Observable<BleCommandResponse>>() {
                    @Override
                    public Observable<BleCommandResponse> call(DeviceInfo deviceInfo) {
                        // The emitted device info is ignored; the fields are read again when the
                        // request is made.
                        return mBleApi.unlockRequest(mTokenProvider.getToken(), mDeviceInfo.getImei(), mDeviceInfo.getAuth());
                    }
                })
                .doOnNext(new Action1<BleCommandResponse>() {
                    @Override
                    public void call(BleCommandResponse unlockResponse) {
                        LogUtils.d("requestUnlockCommand response: " + unlockResponse);
                        LogToFile.e("Ble", "requestUnlockCommand response: " + unlockResponse);
                    }
                })
                .map(new Func1<BleCommandResponse, byte[]>() {
                    @Override
                    public byte[] call(BleCommandResponse unlockResponse) {
                        // data4Device is hex text from the server, and its decoded bytes are what
                        // gets written.
                        return ByteUtils.hexStringToByteArray(unlockResponse.bleCommand.data4Device);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("requestUnlockCommand error");
                        LogToFile.e("Ble", "requestUnlockCommand error");
                        LogUtils.e(Log.getStackTraceString(e));
                        LogToFile.e("Ble", Log.getStackTraceString(e));
                        // A failed request, or a response without a command, counts as an unlock
                        // failure with UNLOCK_REQUEST_READ_FAILED.
                        handleUnlockFailed(BleUnLockState.Unlocked, UnlockException.UNLOCK_REQUEST_READ_FAILED);
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        LogUtils.d("requestUnlockCommand next");
                        LogToFile.e("Ble", "requestUnlockCommand next");
                        // From this point, a failed resolve of the lock's answer is reported as an
                        // unlock-stage failure.
                        mUnlockException = UnlockException.UNLOCK_REQUEST_RESOLVE_FAILED;
                        write(bytes, UnlockException.UNLOCK_REQUEST_WRITE_FAILED);
                    }
                });
    }

    /**
     * Sends the notification as hex, with the IMEI, auth code, token and current location, to the
     * server. It then acts on the named response on the main thread.
     */
    private void requestResolveCommand(byte[] bytes) {
        Observable.just(bytes)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .map(new Func1<byte[], ResolveCommandRequest>() {
                    @Override
                    public ResolveCommandRequest call(byte[] bytes) {
                        ResolveCommandRequest resolveCommandRequest = new ResolveCommandRequest();
                        resolveCommandRequest.imei = mDeviceInfo.getImei();
                        resolveCommandRequest.authCode = mDeviceInfo.getAuth();
                        // Only bytes 0 to 15 are sent. copyOfRange pads a shorter payload with
                        // zeros, and bytes past 16 are dropped.
                        resolveCommandRequest.dataFromDevice = ByteUtils.bytesToHex(Arrays.copyOfRange(bytes, 0, 16));
                        return resolveCommandRequest;
                    }
                })
                .flatMap(new Func1<ResolveCommandRequest, Observable<ResolveCommandResponse>>() {
                    @Override
                    public Observable<ResolveCommandResponse> call(ResolveCommandRequest resolveCommandRequest) {
                        // The location comes from the lock listener, so resolving needs that
                        // listener set.
                        return mBleApi.resolve(mTokenProvider.getToken(), mOnBleLockListener.onLocationChange().format(), resolveCommandRequest);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResolveCommandResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("requestResolveCommand error");
                        LogUtils.e(Log.getStackTraceString(e));
                        LogToFile.e("Ble", "requestResolveCommand error");
                        LogToFile.e("Ble", Log.getStackTraceString(e));
                        // A network failure fails both an unlock in progress and a pending query,
                        // whichever listener exists.
                        handleUnlockFailed(BleUnLockState.Unlocked, mUnlockException);
                        handleQueryStateFailed("网络请求出错");
                    }

                    @Override
                    public void onNext(ResolveCommandResponse resolveCommandResponse) {
                        LogUtils.d("requestResolveCommand response: " + resolveCommandResponse.toString());
                        LogToFile.e("Ble", "requestResolveCommand response: " + resolveCommandResponse.toString());
                        // Code -9999 during an unlock counts as a failure and can trigger a retry.
                        // The check below then only logs it as an error.
                        if (resolveCommandResponse.code == -9999 && mAction == ACTION_UNLOCK) {
                            handleUnlockFailed(BleUnLockState.Unlocked, mUnlockException);
                        }
                        if (resolveCommandResponse.code != 0 || resolveCommandResponse.obj == null) {
                            LogUtils.e("requestResolveCommand response: error");
                            LogToFile.e("Ble", "requestResolveCommand response: error");
                        } else {
                            // The server names the lock message. ACK, POWER_RESPONSE and unknown
                            // names cause no action; unknown names are logged.
                            switch (resolveCommandResponse.obj.name) {
                                case "ACK":
                                    break;
                                // The token exchange is complete. The unlock command is requested
                                // only while unlocking, so a reconnect stops here.
                                case "TOKEN_RESPONSE":
                                    if (mAction == ACTION_UNLOCK) {
                                        requestUnlockCommand();
                                    }
                                    break;
                                case "UNLOCK_RESPONSE":
                                    // Marks the unlock done, which cancels the timeout and clears
                                    // the unlock listener, then requests the power command.
                                    handleUnlockChanged(BleUnLockState.setupReady, BleUnLockState.Unlocked);
                                    requestPowerCommand();
                                    break;
                                case "POWER_RESPONSE":
                                    break;
                                // The status is part of the name: open reports false and closed
                                // reports true to the query listener.
                                case "LOCK_STATUS_RESPONSE,open":
                                    handleQueryLockSuccess(false);
                                    break;
                                case "LOCK_STATUS_RESPONSE,closed":
                                    handleQueryLockSuccess(true);
                                    break;
                                // Forwards the lock's LOCKED message to the lock listener.
                                case "LOCKED":
                                    if (mOnBleLockListener != null) {
                                        mOnBleLockListener.onLocked();
                                    }
                                    break;
                                default:
                                    LogUtils.d("Unknown response type" + resolveCommandResponse.obj.name);
                                    LogToFile.e("Ble", "Unknown response type" + resolveCommandResponse.obj.name);
                                    break;
                            }

                        }
                    }
                });

    }

    /**
     * Same request-and-write pattern as requestUnlockCommand, but for the state command. A failed
     * request only fails the query listener.
     */
    private void requestStateCommand() {
        Observable.just(mDeviceInfo)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LogUtils.d("requestStateCommand");
                        LogToFile.e("Ble", "requestStateCommand");
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<DeviceInfo, Observable<BleCommandResponse>>() {
                    @Override
                    public Observable<BleCommandResponse> call(DeviceInfo deviceInfo) {
                        return mBleApi.queryLockStatus(mTokenProvider.getToken(), mDeviceInfo.getImei(), mDeviceInfo.getAuth());
                    }
                })
                .doOnNext(new Action1<BleCommandResponse>() {
                    @Override
                    public void call(BleCommandResponse statusResponse) {
                        LogUtils.d("requestStateCommand: " + statusResponse);
                        LogToFile.e("Ble", "requestStateCommand: " + statusResponse);
                    }
                })
                .map(new Func1<BleCommandResponse, byte[]>() {
                    @Override
                    public byte[] call(BleCommandResponse statusResponse) {
                        return ByteUtils.hexStringToByteArray(statusResponse.bleCommand.data4Device);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("requestStateCommand error");
                        LogUtils.e(Log.getStackTraceString(e));
                        LogToFile.e("Ble", "requestStateCommand error");
                        LogToFile.e("Ble", Log.getStackTraceString(e));
                        handleQueryStateFailed("网络请求出错");
                    }

                    @Override
                    public void onNext(byte[] stateCommand) {
                        LogUtils.d("requestStateCommand next");
                        LogToFile.e("Ble", "requestStateCommand next");
                        // No unlock exception is passed, so a failed write is not reported to the
                        // server, though it still counts against an unlock in progress.
                        write(stateCommand, null);
                    }
                });

    }

    /**
     * Requested right after UNLOCK_RESPONSE. Its errors are only logged, and requestResolveCommand
     * takes no action on the POWER_RESPONSE that follows.
     */
    private void requestPowerCommand() {
        Observable.just(mDeviceInfo)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LogUtils.d("requestPowerCommand");
                        LogToFile.e("Ble", "requestPowerCommand");
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<DeviceInfo, Observable<BleCommandResponse>>() {
                    @Override
                    public Observable<BleCommandResponse> call(DeviceInfo deviceInfo) {
                        return mBleApi.queryLockPower(mTokenProvider.getToken(), mDeviceInfo.getImei(), mDeviceInfo.getAuth());
                    }
                })
                .doOnNext(new Action1<BleCommandResponse>() {
                    @Override
                    public void call(BleCommandResponse powerResponse) {
                        LogUtils.d("requestPowerCommand: " + powerResponse);
                        LogToFile.e("Ble", "requestPowerCommand: " + powerResponse);
                    }
                })
                .map(new Func1<BleCommandResponse, byte[]>() {
                    @Override
                    public byte[] call(BleCommandResponse powerResponse) {
                        return ByteUtils.hexStringToByteArray(powerResponse.bleCommand.data4Device);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("requestPowerCommand error");
                        LogUtils.e(Log.getStackTraceString(e));
                        LogToFile.e("Ble", "requestPowerCommand error");
                        LogToFile.e("Ble", Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(byte[] powerCommand) {
                        LogUtils.d("requestPowerCommand next");
                        LogToFile.e("Ble", "requestPowerCommand next");
                        write(powerCommand, null);
                    }
                });

    }

    /**
     * Writes one command to WRITE_DATA_UUID over the stored connection. The subscription is not
     * tracked, so disconnect does not cancel it. A failure fails an unlock in progress with
     * Connected state and the given exception, and fails any pending query.
     */
    private void write(final byte[] bytes, final UnlockException unlockException) {
        // The connection is read when write is called, so commands go to the most recent
        // connection.
        Observable.just(mRxBleConnection)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LogUtils.d("write: " + ByteUtils.bytesToHex(bytes));
                        LogToFile.e("Ble", "write: " + ByteUtils.bytesToHex(bytes));
                    }
                })
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(RxBleConnection rxBleConnection) {
                        return rxBleConnection
                                .writeCharacteristic(WRITE_DATA_UUID, bytes);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("write error");
                        LogUtils.e(Log.getStackTraceString(e));
                        LogToFile.e("Ble", Log.getStackTraceString(e));
                        handleUnlockFailed(BleUnLockState.Connected, unlockException);
                        handleQueryStateFailed("write error");
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        LogUtils.d("write next");
                        LogToFile.e("Ble", "write next");
                    }
                });
    }

    /**
     * The loop runs over the copy-on-write snapshot, so adds from other threads during it don't
     * throw; clear then forgets the cancelled subscriptions.
     */
    private void cancelSubscribe() {
        for (Subscription subscription : mSubscriptionList) {
            subscription.unsubscribe();
        }
        mSubscriptionList.clear();
    }

    /**
     * Replaces any running timer with one that finishes once after timeout milliseconds; the
     * 1-second ticks do nothing.
     */
    private void startCountdown(long timeout) {
        cancelCountdown();
        mTimer = new CountDownTimer(timeout, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Timeout state bypasses the retry budget in handleUnlockFailed, so the unlock
                // ends with onError(Timeout).
                handleUnlockFailed(BleUnLockState.Timeout, UnlockException.CONNECT_FAILED);
                mTimer = null;
            }
        };
        mTimer.start();
    }

    private void cancelCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Forwards a stage change to the unlock listener. Reaching Unlocked counts as success: the
     * timer stops and the listener is cleared, after which failures are ignored.
     */
    private void handleUnlockChanged(BleUnLockState preState, BleUnLockState currentState) {
        if (mOnUnlockListener != null) {
            mOnUnlockListener.onStateChange(preState, currentState);
            if (currentState == BleUnLockState.Unlocked) {
                cancelCountdown();
                mOnUnlockListener = null;
            }
        }
    }

    /**
     * Every unlock failure path ends here. Without an unlock listener it does nothing, so failures
     * after success or after giving up are neither reported nor retried. Otherwise a given
     * exception is reported, the attempt count goes up, and the unlock either ends or reconnects.
     */
    private void handleUnlockFailed(BleUnLockState currentState, UnlockException unlockException) {
        LogUtils.d("mOnUnlockListener is " + mOnUnlockListener);
        LogToFile.e("Ble", "mOnUnlockListener is " + mOnUnlockListener);
        if (mOnUnlockListener == null) {
            return;
        }
        if (unlockException != null) {
            reportException(unlockException);
        }
        mRetryCountCurrent = mRetryCountCurrent + 1;
        // Gives up on a timeout or when attempts reach the budget. For example, a budget of 2
        // retries after the first failure and gives up on the second.
        if (currentState == BleUnLockState.Timeout || mRetryCountCurrent >= mRetryCountMax) {
            disconnect();
            cancelCountdown();
            if (mOnUnlockListener != null) {
                mOnUnlockListener.onError(currentState);
            }
            mOnUnlockListener = null;
        } else {
            LogUtils.d("retry unlock " + mRetryCountCurrent);
            LogToFile.e("Ble", "retry unlock " + mRetryCountCurrent);
            // A retry tears down the connection and connects again at once, without the delay
            // unlock() uses. The timer keeps running across retries.
            disconnect();
            connect();
        }
    }

    /**
     * Query listeners are one-shot: they are cleared after the first result or error.
     */
    private void handleQueryLockSuccess(boolean closed) {
        if (mOnQueryLockListener != null) {
            mOnQueryLockListener.onResult(closed);
            mOnQueryLockListener = null;
        }
    }

    private void handleQueryStateFailed(String error) {
        if (mOnQueryLockListener != null) {
            mOnQueryLockListener.onError(error);
            mOnQueryLockListener = null;
        }
    }

    /**
     * Reconnect listeners are one-shot in the same way.
     */
    private void handleReconnectSuccess() {
        if (mOnReconnectListener != null) {
            mOnReconnectListener.onConnected();
            mOnReconnectListener = null;
        }
    }

    private void handleReconnectFailed() {
        if (mOnReconnectListener != null) {
            mOnReconnectListener.onError();
            mOnReconnectListener = null;
        }
    }

    /**
     * Posts the failure to the server in the background; the outcome is only logged.
     */
    private void reportException(final UnlockException unlockException) {
        Observable.just(unlockException)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.computation())
                .map(new Func1<UnlockException, ReportExceptionRequest>() {
                    @Override
                    public ReportExceptionRequest call(UnlockException unlockException) {
                        // The value is count times 10000 plus the code, so a count of 2 and a code
                        // of 7 gives 20007; the two parts stay separable only for codes below
                        // 10000. The count is read when this map runs, not when reportException is
                        // called.
                        ReportExceptionRequest reportRequest = new ReportExceptionRequest();
                        // retry count is encoded above the exception code
                        reportRequest.exception = mRetryCountCurrent * 10000 + unlockException.getCode();
                        reportRequest.authCode = mDeviceInfo.getAuth();
                        reportRequest.imei = mDeviceInfo.getImei();
                        LogUtils.d("reportException request: " + reportRequest.toString());
                        LogToFile.e("Ble", "reportException request: " + reportRequest.toString());
                        return reportRequest;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ReportExceptionRequest, Observable<BaseResponseData>>() {
                    @Override
                    public Observable<BaseResponseData> call(ReportExceptionRequest reportRequest) {
                        // Location comes from the lock listener; if the request fails, the error
                        // is only logged.
                        return mBleApi.reportException(mTokenProvider.getToken(), mOnBleLockListener.onLocationChange().format(), reportRequest);
                    }
                })
                .subscribe(new Subscriber<BaseResponseData>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("reportException error");
                        LogUtils.d(Log.getStackTraceString(e));
                        LogToFile.e("Ble", Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(BaseResponseData baseResponseData) {
                        LogUtils.d("reportException response: " + baseResponseData.toString());
                        LogToFile.e("Ble", baseResponseData.toString());
                    }
                });
    }

    /**
     * Unlocks through the server without Bluetooth. It notifies the listener at the start, sends
     * the request with the token, the listener's user agent and the location, and reports success
     * only on a success code. Network errors give onUnlockFailed(null), while server refusals pass
     * the server's message.
     */
    public void unlockByGsm(GsmUnlockRequest request, OnGsmUnlockListener listener) {

        Observable.just(request)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    if (listener != null) {
                        listener.onStartUnlock();
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(gsmUnlockRequest ->
                        mBleApi.gsmUnlock(mTokenProvider.getToken(), listener.getUserAgent(), mOnBleLockListener.onLocationChange().format(), gsmUnlockRequest))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("csx", Log.getStackTraceString(e));
                        LogToFile.e("Ble", Log.getStackTraceString(e));
                        if (listener != null) {
                            listener.onUnlockFailed(null);
                        }
                    }

                    @Override
                    public void onNext(BaseResponseData response) {
                        Log.d("csx", "msg: " + response.getMsg());
                        LogToFile.e("Ble", "msg: " + response.getMsg());
                        if (response.isSuccessCode()) {
                            if (listener != null) {
                                listener.onUnlockSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onUnlockFailed(response.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Runs delayed steps on the main looper: reconnect success after connecting, and the deferred
     * connect of an unlock.
     */
    private class MyHandler extends Handler {

        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_ON_RECONNECTED:
                    handleReconnectSuccess();
                    break;
                case MESSAGE_ON_DISCONNECTED_WHEN_UNLOCK:
                    // The deferred connect of unlock(); it uses whatever device info is current
                    // when the message runs.
                    connect();
                    break;
                default:
                    Log.e("Ble", "invalid msg type: " + msg.what);
                    break;
            }
        }
    }
}
