/*
 * Drives a Bluetooth lock flow by relaying between a protocol manager that talks to the lock and a
 * server that builds and decodes the lock's commands. An entry point (unLock, retryToConnectLock
 * or an h5_ method) sets connectType and asks the manager to scan and connect. On connection, a
 * token is fetched from the server and sent to the device. Each device reply returns through
 * deviceResponseInput to bleInput, which posts it to the server and branches on the decoded name
 * to unlock, query status, notify a listener or start order checking. Scan, connect and timeout
 * failures either restart unLock while bleScanRetry allows it or end the flow through
 * btErrorAndStopAction, and most also report a coded exception to the server. The flow shares the
 * static actionType plus connectType, imei and the two retry counters, and init must run before
 * unlocking to set the failure callback and the retry budget.
 */
package com.yl.hawkintl.manager.bluetooth.manager;

import android.content.Context;
import android.os.Handler;

import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.bluetooth.enumeration.BTActionType;
import com.yl.hawkintl.manager.bluetooth.enumeration.BluetoothConnectState;
import com.yl.hawkintl.manager.bluetooth.enumeration.ConnectType;
import com.yl.hawkintl.manager.bluetooth.enumeration.LockState;
import com.yl.hawkintl.manager.bluetooth.exception.BTExceptionType;
import com.yl.hawkintl.manager.bluetooth.exception.BlueToothExceptionListener;
import com.yl.hawkintl.manager.bluetooth.exception.BlueToothExceptionUtility;
import com.yl.hawkintl.manager.bluetooth.listener.BTLockStateNotifyOutsideListener;
import com.yl.hawkintl.manager.bluetooth.listener.BTStateNotifyOutsideListener;
import com.yl.hawkintl.manager.bluetooth.listener.LockProtocolListener;
import com.yl.hawkintl.manager.bluetooth.listener.UnlockStateListener;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.order.OrderManager;
import com.yl.hawkintl.network.data.request.InputExceptionRequestData;
import com.yl.hawkintl.network.data.request.ReturnBTTokenRequestData;
import com.yl.hawkintl.network.data.response.GetBTTokenResponse;
import com.yl.hawkintl.network.data.response.ReturnBTTokenResponse;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;

/**
 * A single instance serves as both the manager's protocol listener and the exception utility's
 * listener. The constructor registers it with both, so device events and timer expiries arrive as
 * the callbacks below.
 */
public class BlueToothTask implements LockProtocolListener, BlueToothExceptionListener {

    /**
     * Static stage of the current action. The failure callbacks read it to decide whether to retry
     * or report: connectDeviceFail retries only during CONNECTING_DEVICE_ACTION, and
     * executeOrderOverTime acts only during WAITTING_UNLOCK_BACK_ACTION. This class moves it
     * through TOKEN_REQUEST_ACTION, UNLOCK_REQUEST_ACTION, WAITTING_UNLOCK_BACK_ACTION and back to
     * START_ACTION.
     */
    public static BTActionType actionType = BTActionType.START_ACTION;
    private BTStateNotifyOutsideListener btStateNotifyOutsideListener;
    private BTLockStateNotifyOutsideListener btLockStateNotifyOutsideListener;
    /**
     * Lock id set by unLock and retryToConnectLock. Automatic rescans, the unlock request, the
     * power request and bleInput all use it, while the h5_ paths and exception reports read the
     * order IMEI from LocalDataHelper instead.
     */
    private String imei;
    /**
     * Decides what a TOKEN_RESPONSE leads to in bleInput (unlock, status query or success notice)
     * and how scan failures end.
     */
    private ConnectType connectType = ConnectType.OPEN_LOCK;
    private static BlueToothTask task = null;

    private UnlockStateListener unlockStateListener;

    private WLLockProtocolManager manager;

    /**
     * Private, so the only instance comes from getTask. Registering this object as the manager's
     * and the exception utility's listener routes all their callbacks here.
     */
    private BlueToothTask(Context context) {
        manager = WLLockProtocolManager.getInstance(context);
        manager.initProtocolManager(this);
        BlueToothExceptionUtility.setListener(this);
    }

    /**
     * Call before unLock. The listener stored here is the one btErrorAndStopAction notifies,
     * unlockTime goes to the exception utility's timers, and the retry budget is reset. For
     * example, with scanRetry 2 there can be two automatic rescans, and retryTimes reaches 3 by
     * the last attempt.
     */
    public void init(UnlockStateListener unlockStateListener, int unlockTime, int scanRetry) {
        this.unlockStateListener = unlockStateListener;

        BlueToothExceptionUtility.init(unlockTime);
        bleScanRetry = scanRetry;
        retryTimes = 1;
    }

    /**
     * 单例模式：返回BlueToothTask单例
     */
    public static BlueToothTask getTask(Context context) {
        // The instance is created lazily, so only the context of the first call reaches the
        // protocol manager and later contexts are ignored.
        if (null == task) {
            task = new BlueToothTask(context);
        }
        return task;
    }

    /**
     * 开锁的流程入口
     *
     * @param imei
     */
    public void unLock(String imei) {
        // The imei is stored before scanning so that the retry paths can call unLock again with
        // the same id.
        this.imei = imei;
        connectType = ConnectType.OPEN_LOCK;
        manager.scanAndConnectDevice(imei);
    }

    /**
     * @param imei
     */
    public void retryToConnectLock(String imei) {
        // Runs the same scan as unLock but marks RETRY_CONNECT. Once the token arrives, bleInput
        // then queries the lock status instead of unlocking, and a scan failure ends the flow at
        // once instead of rescanning.
        this.imei = imei;
        connectType = ConnectType.RETRY_CONNECT;
        manager.scanAndConnectDevice(imei);
    }

    /**
     * 蓝牙重连接流程入口
     */
    public void h5_retrToConnect(BTStateNotifyOutsideListener btStateNotifyOutsideListener) {
        // Disconnects first, then scans for the IMEI stored with the order rather than the imei
        // field. If no order IMEI is stored, nothing is scanned and the listener gets no_IMEI.
        this.btStateNotifyOutsideListener = btStateNotifyOutsideListener;
        connectType = ConnectType.H5_RETRY_CONNECT;
        disConnectLock();
        if (!StringUtility.isEmpty(LocalDataHelper.getOrderIMEI())) {
            manager.scanAndConnectDevice(LocalDataHelper.getOrderIMEI());
        } else if (null != this.btStateNotifyOutsideListener) {
            this.btStateNotifyOutsideListener.no_IMEI();
        }
    }

    /**
     * 获取锁的当前状态
     */
    public void h5_fetch_lock_state(BTLockStateNotifyOutsideListener btLockStateNotifyOutsideListener) {
        // The server is queried only when the manager reports a connection; otherwise
        // NO_CONNECTION is answered at once. The listener is kept because the LOCKED or OPENED
        // answer arrives later, through bleInput, after the device responds to the status command.
        this.btLockStateNotifyOutsideListener = btLockStateNotifyOutsideListener;
        if (fetchBTConnectionState()) {
            scanLockStatus();
        } else {
            this.btLockStateNotifyOutsideListener.fetchLockState(LockState.NO_CONNECTION);
        }
    }

    private boolean fetchBTConnectionState() {
        return manager.connectState();
    }

    @Override
    public void btConnectState(BluetoothConnectState state) {
        if (state == BluetoothConnectState.CONNECT_STATE) {
            YLLog.error("BlueTooth state CONNECT");
            tokenRequest();
        } else if (state == BluetoothConnectState.DIS_CONNECT_STATE) {
            YLLog.error("BlueTooth state DISCONNECT");
            if (actionType == BTActionType.CONNECTING_DEVICE_ACTION) {
                if (bleScanRetry > 0) {
                    YLLog.error("BlueTooth ReScan Device~~~~~~~~");
                    // The current action is stopped before unLock starts a fresh scan for the same
                    // imei.
                    manager.stopBtAction();
                    MainApplication.getBTTask().unLock(imei);
                    bleScanRetry--;
                    inputException(BTExceptionType.CONNECT_FAIL);
                    retryTimes = retryTimes + 1;
                } else {
                    btErrorAndStopAction();
                    inputException(BTExceptionType.CONNECT_FAIL);
                }
            } else {
                if (connectType == ConnectType.RETRY_CONNECT) {
                    inputException(BTExceptionType.CONNECT_FAIL);
                    btErrorAndStopAction();
                } else if (connectType == ConnectType.H5_RETRY_CONNECT) {
                    if (null != btStateNotifyOutsideListener) {
                        btStateNotifyOutsideListener.reTryToConnectFail();
                    }
                    btErrorAndStopAction();
                }
            }
        }
    }

    /**
     * 请求数据获取Token
     */
    private void tokenRequest() {
        // When no Bluetooth base URL is stored, no request is sent and no failure is reported.
        if (!StringUtility.isEmpty(LocalDataHelper.getBTBaseURL())) {
            actionType = BTActionType.TOKEN_REQUEST_ACTION;
            NetworkTask networkTask = new NetworkTask();
            // On success with code 0 and a non-empty data4Device, the device token command is sent
            // 200 ms later and the TOKEN_REQUEST_OVER_TIME timer starts; bleInput stops that timer
            // on TOKEN_RESPONSE. A non-zero code or a failed request reports
            // GET_TOKEN_REQUEST_DATA_FAIL and aborts. Code 0 with an empty data4Device neither
            // sends anything nor aborts.
            networkTask.getBTGetToken(LocalDataHelper.getBTXToken(),
                    LocalDataHelper.getBTBaseURL(),
                    LocalDataHelper.getOrderIMEI(),
                    LocalDataHelper.getOrderAuthCode(), null, new INetworkTaskResult<GetBTTokenResponse>() {
                        @Override
                        public void onNetworkTaskResult(NetworkTaskResult result, final GetBTTokenResponse response) {
                            if (null != response) {
                                YLLog.error("getToken:" + response.toString());
                            }
                            if (NetworkTaskResult.SUCCESS == result) {
                                if (response.code == 0) {
                                    if (response.obj != null && !StringUtility.isEmpty(response.obj.data4Device)) {
                                        // A Handler built without arguments posts to the Looper of
                                        // the calling thread, so the delayed send runs on whatever
                                        // thread delivered this result.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                manager.getDeviceToken(response.obj.data4Device);
                                            }
                                        }, 200);
                                        BlueToothExceptionUtility.startBTTimer(BTExceptionType.TOKEN_REQUEST_OVER_TIME);
                                    }
                                    YLLog.debug("getToken:" + response.getMsg());
                                } else {
                                    inputException(BTExceptionType.GET_TOKEN_REQUEST_DATA_FAIL);
                                    btErrorAndStopAction();
                                }
                            } else {
                                inputException(BTExceptionType.GET_TOKEN_REQUEST_DATA_FAIL);
                                btErrorAndStopAction();
                            }
                        }

                        @Override
                        public Class responseType() {
                            return GetBTTokenResponse.class;
                        }
                    });
        }
    }

    /**
     * 将设备返回的数据提交服务器解析
     *
     * @param dataFromDevice
     */
    public void bleInput(String dataFromDevice) {
        // Builds the decode request from the raw device data, the imei field and the order auth
        // code, with mType 0. The lat and lon values are only logged here and are not set by this
        // method.
        final ReturnBTTokenRequestData requestData = new ReturnBTTokenRequestData();
        requestData.imei = imei;
        requestData.authCode = LocalDataHelper.getOrderAuthCode();
        requestData.dataFromDevice = dataFromDevice;
        YLLog.error("bleInput:  lat-" + requestData.lat + "   lng-" + requestData.lon);
        requestData.mType = 0;
        if (!StringUtility.isEmpty(LocalDataHelper.getBTBaseURL())) {
            NetworkTask networkTask = new NetworkTask();
            networkTask.resolveCommand(LocalDataHelper.getBTXToken(),
                    LocalDataHelper.getBTBaseURL(), requestData, new INetworkTaskResult<ReturnBTTokenResponse>() {
                        @Override
                        public void onNetworkTaskResult(NetworkTaskResult result, ReturnBTTokenResponse response) {
                            if (null != response) {
                                YLLog.error("BlueTooth input response : " + response.toString());
                            }
                            if (NetworkTaskResult.SUCCESS == result) {
                                if (response.code == 0) {
                                    if (response instanceof ReturnBTTokenResponse) {
                                        YLLog.error("BlueTooth input response : " + response.toString());
                                        // Names are matched exactly. Status replies carry the lock
                                        // state after a comma, so only the two listed status
                                        // strings are handled, and any other name is ignored.
                                        if (response.obj.name.equals("TOKEN_RESPONSE")) {
                                            // Stopping this timer here stops
                                            // deviceTokenRequestOverTime from firing once the
                                            // device has answered the token.
                                            BlueToothExceptionUtility.stopTimer(BTExceptionType.TOKEN_REQUEST_OVER_TIME);
                                            if (connectType == ConnectType.OPEN_LOCK) {
                                                openBTLock();
                                            } else if (connectType == ConnectType.RETRY_CONNECT) {
                                                scanLockStatus();
                                            } else if (connectType == ConnectType.H5_RETRY_CONNECT) {
                                                if (null != btStateNotifyOutsideListener) {
                                                    btStateNotifyOutsideListener.reTryToConnectSuccess();
                                                }
                                            }
                                        } else if (response.obj.name.equals("UNLOCK_RESPONSE")) {
                                            // Unlock confirmed. The command timer stops, and
                                            // resetting actionType to START_ACTION makes a late
                                            // executeOrderOverTime do nothing. Zeroing
                                            // bleScanRetry means later failures in this flow abort
                                            // instead of rescanning. Then the power instruction is
                                            // fetched.
                                            BlueToothExceptionUtility.stopTimer(BTExceptionType.EXECUTE_ORDER_TIME);
                                            actionType = BTActionType.START_ACTION;
                                            bleScanRetry = 0;
                                            requestBluetoothPowerInstruction();
                                        } else if (response.obj.name.equals("LOCKED")) {
                                            // A locked report ends the Bluetooth session and hands
                                            // over to the order check task.
                                            disConnectLock();
                                            OrderManager.getInstance().startCheckTask(MainApplication.getContext());
                                        } else if (response.obj.name.equals("LOCK_STATUS_RESPONSE,closed")) {
                                            YLLog.error("LOCK_STATUS_RESPONSE,closed");
                                            // A closed lock is both reported to the server as
                                            // RECONNECT_LOCKED_EXCEPTION and passed to the status
                                            // listener as LOCKED.
                                            inputException(BTExceptionType.RECONNECT_LOCKED_EXCEPTION);
                                            if (null != btLockStateNotifyOutsideListener) {
                                                btLockStateNotifyOutsideListener.fetchLockState(LockState.LOCKED);
                                            }
                                        } else if (response.obj.name.equals("LOCK_STATUS_RESPONSE,open")) {
                                            YLLog.error("LOCK_STATUS_RESPONSE,open");
                                            ToastUtility.showTip("Reconnection success");
                                            if (null != btLockStateNotifyOutsideListener) {
                                                btLockStateNotifyOutsideListener.fetchLockState(LockState.OPENED);
                                            }
                                        }
                                    }
                                } else if (response.code == -9999) {
                                    if (actionType == BTActionType.WAITTING_TOKEN_BACK_ACTION) {
                                        inputException(BTExceptionType.FETCH_TOKEN_DATA_FAIL);
                                    } else if (actionType == BTActionType.WAITTING_UNLOCK_BACK_ACTION) {
                                        inputException(BTExceptionType.FETCH_UNLOCK_DATA_FAIL);
                                    }
                                } else {
                                    btErrorAndStopAction();
                                }
                            } else {
                                btErrorAndStopAction();
                            }
                        }

                        @Override
                        public Class responseType() {
                            return ReturnBTTokenResponse.class;
                        }
                    });
        }
    }

    /**
     * 请求当前蓝牙功率指令
     */
    private void requestBluetoothPowerInstruction() {
        // Fetches a command for the lock IMEI and sends it with the two-argument executeOrder and
        // false. Other commands here use the one-argument form. A failed request or non-zero code
        // is dropped without any callback.
        NetworkTask.requestBluetoothPowerInstruction(LocalDataHelper.getBTXToken(),
                LocalDataHelper.getBTBaseURL(), imei, LocalDataHelper.getOrderAuthCode(), new INetworkTaskResult<GetBTTokenResponse>() {
                    @Override
                    public void onNetworkTaskResult(NetworkTaskResult result, GetBTTokenResponse response) {
                        if (NetworkTaskResult.SUCCESS == result && response.code == 0) {
                            if (response instanceof GetBTTokenResponse) {
                                manager.executeOrder(response.obj.data4Device, false);
                            }
                        }
                    }

                    @Override
                    public Class responseType() {
                        return GetBTTokenResponse.class;
                    }
                });
    }

    /**
     * 扫描锁的状态
     */
    private void scanLockStatus() {
        // Fetches a status command for the order IMEI and sends it to the lock. The lock's answer
        // comes back through deviceResponseInput and bleInput, which map it to LOCKED or OPENED. A
        // failed request gives no callback.
        NetworkTask networkTask = new NetworkTask();
        networkTask.getBTStatus(LocalDataHelper.getBTXToken(),
                LocalDataHelper.getBTBaseURL(),
                LocalDataHelper.getOrderIMEI(),
                LocalDataHelper.getOrderAuthCode(), "", new INetworkTaskResult<GetBTTokenResponse>() {
                    @Override
                    public void onNetworkTaskResult(NetworkTaskResult result, GetBTTokenResponse response) {
                        if (NetworkTaskResult.SUCCESS == result) {
                            if (response.code == 0) {
                                if (response instanceof GetBTTokenResponse) {
                                    if (!StringUtility.isEmpty(response.obj.data4Device)) {
                                        manager.executeOrder(response.obj.data4Device);
                                    }
                                    YLLog.error("scanLockStatus:" + response.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public Class responseType() {
                        return GetBTTokenResponse.class;
                    }
                });
    }

    /**
     * 实际的开锁请求
     */
    public void openBTLock() {
        // UNLOCK_REQUEST_ACTION is set before the request. The stage moves to
        // WAITTING_UNLOCK_BACK_ACTION only once a command is actually sent, and that is the stage
        // executeOrderOverTime and the -9999 branch of bleInput check for.
        actionType = BTActionType.UNLOCK_REQUEST_ACTION;
        NetworkTask networkTask = new NetworkTask();
        networkTask.getBTOpenLock(LocalDataHelper.getBTXToken(),
                LocalDataHelper.getBTBaseURL(),
                imei,
                LocalDataHelper.getOrderAuthCode(), "", new INetworkTaskResult<GetBTTokenResponse>() {
                    @Override
                    public void onNetworkTaskResult(NetworkTaskResult result, GetBTTokenResponse response) {
                        if (NetworkTaskResult.SUCCESS == result) {
                            if (response.code == 0) {
                                if (response instanceof GetBTTokenResponse) {
                                    if (!StringUtility.isEmpty(response.obj.data4Device)) {
                                        actionType = BTActionType.WAITTING_UNLOCK_BACK_ACTION;
                                        manager.executeOrder(response.obj.data4Device);
                                        YLLog.error("open data:" + response.obj.data4Device);
                                    }
                                    YLLog.debug("getToken:" + response.getMsg());
                                }
                            } else {
                                inputException(BTExceptionType.GET_UNLOCK_REQUEST_DATA_FAIL);
                                btErrorAndStopAction();
                            }
                        } else {
                            inputException(BTExceptionType.GET_UNLOCK_REQUEST_DATA_FAIL);
                            btErrorAndStopAction();
                        }
                    }

                    @Override
                    public Class responseType() {
                        return GetBTTokenResponse.class;
                    }
                });
    }

    /**
     * 蓝牙错误的处理
     */
    public void btErrorAndStopAction() {
        // Every abort path in this class ends here. It notifies the stored failure callback, then
        // stops the manager, but leaves actionType and connectType unchanged.
        if (null != unlockStateListener) {
            unlockStateListener.unlockFailCallback();
        }
        manager.stopBtAction();
    }

    @Override
    public void deviceResponseInput(String dataFromDevice) {
        // Device replies are never interpreted locally; they all go to the server for decoding.
        bleInput(dataFromDevice);
    }

    @Override
    public void disConnectLock() {
        // A disconnect request from the protocol side is handled as a full reset of the manager's
        // Bluetooth state.
        resetBluetoothState();
    }

    /**
     * 扫描设备失败
     */
    @Override
    public void scanFail() {
        // With OPEN_LOCK, this retries as btConnectState does and reports SCAN_OVER_TIME. When the
        // budget is spent, it aborts first and then reports. RETRY_CONNECT reports and aborts, and
        // H5_RETRY_CONNECT tells its listener and aborts.
        if (connectType == ConnectType.OPEN_LOCK) {
            if (bleScanRetry > 0) {
                YLLog.error("BlueTooth ReScan Device~~~~~~~~");
                manager.stopBtAction();
                MainApplication.getBTTask().unLock(imei);
                bleScanRetry--;
                inputException(BTExceptionType.SCAN_OVER_TIME);
                retryTimes = retryTimes + 1;
            } else {
                btErrorAndStopAction();
                inputException(BTExceptionType.SCAN_OVER_TIME);
            }
        } else {
            if (connectType == ConnectType.RETRY_CONNECT) {
                inputException(BTExceptionType.SCAN_OVER_TIME);
                btErrorAndStopAction();
            } else if (connectType == ConnectType.H5_RETRY_CONNECT) {
                if (null != btStateNotifyOutsideListener) {
                    btStateNotifyOutsideListener.reTryToConnectFail();
                }
                btErrorAndStopAction();
            }
        }
    }

    /**
     * The remaining automatic rescans: set by init, decremented on each retry and zeroed on
     * UNLOCK_RESPONSE. Both counters are volatile because they are changed from the manager, timer
     * and network callbacks.
     */
    private volatile int bleScanRetry = 0;
    /**
     * The attempt number, starting at 1 and raised on each rescan. inputException multiplies it by
     * 10000 and adds it to retry-related codes.
     */
    private volatile int retryTimes = 1;

    /**
     * 扫描设备超时
     */
    @Override
    public void scanDeviceOverTime() {
        // Same branching as scanFail, applied when the scan runs out of time instead of failing.
        if (connectType == ConnectType.OPEN_LOCK) {
            if (bleScanRetry > 0) {
                YLLog.error("BlueTooth ReScan Device~~~~~~~~");
                manager.stopBtAction();
                MainApplication.getBTTask().unLock(imei);
                bleScanRetry--;
                inputException(BTExceptionType.SCAN_OVER_TIME);
                retryTimes = retryTimes + 1;
            } else {
                btErrorAndStopAction();
                inputException(BTExceptionType.SCAN_OVER_TIME);
            }
        } else {
            if (connectType == ConnectType.RETRY_CONNECT) {
                inputException(BTExceptionType.SCAN_OVER_TIME);
                btErrorAndStopAction();
            } else if (connectType == ConnectType.H5_RETRY_CONNECT) {
                if (null != btStateNotifyOutsideListener) {
                    btStateNotifyOutsideListener.reTryToConnectFail();
                }
                btErrorAndStopAction();
            }
        }
    }

    /**
     * 获取token超时
     */
    @Override
    public void deviceTokenRequestOverTime() {
        // With OPEN_LOCK, this acts only in WAITTING_TOKEN_BACK_ACTION, and when the budget is
        // spent it aborts without reporting. For the other connect types it reports SCAN_OVER_TIME
        // rather than a token code.
        if (connectType == ConnectType.OPEN_LOCK) {
            if (actionType == BTActionType.WAITTING_TOKEN_BACK_ACTION) {
                if (bleScanRetry > 0) {
                    YLLog.error("BlueTooth ReTry to get token~~~~~~~~");
                    manager.stopBtAction();
                    MainApplication.getBTTask().unLock(imei);
                    bleScanRetry--;
                    inputException(BTExceptionType.TOKEN_REQUEST_OVER_TIME);
                    retryTimes = retryTimes + 1;
                } else {
                    btErrorAndStopAction();
                }
            }
        } else {
            if (connectType == ConnectType.RETRY_CONNECT) {
                inputException(BTExceptionType.SCAN_OVER_TIME);
                btErrorAndStopAction();
            } else if (connectType == ConnectType.H5_RETRY_CONNECT) {
                if (null != btStateNotifyOutsideListener) {
                    btStateNotifyOutsideListener.reTryToConnectFail();
                }
                btErrorAndStopAction();
            }
        }
    }

    /**
     * 连接蓝牙设备失败
     */
    @Override
    public void connectDeviceFail() {
        YLLog.error("BlueTooth state OverTime");
        // Branches on actionType before connectType, so any connect type gets automatic rescans
        // while the stage is CONNECTING_DEVICE_ACTION.
        if (actionType == BTActionType.CONNECTING_DEVICE_ACTION) {
            if (bleScanRetry > 0) {
                YLLog.error("BlueTooth ReScan Device~~~~~~~~");
                manager.stopBtAction();
                MainApplication.getBTTask().unLock(imei);
                bleScanRetry--;
                inputException(BTExceptionType.CONNECT_FAIL);
                retryTimes = retryTimes + 1;
            } else {
                btErrorAndStopAction();
                inputException(BTExceptionType.CONNECT_FAIL);
            }
        } else {
            if (connectType == ConnectType.RETRY_CONNECT) {
                inputException(BTExceptionType.CONNECT_FAIL);
                btErrorAndStopAction();
            } else if (connectType == ConnectType.H5_RETRY_CONNECT) {
                if (null != btStateNotifyOutsideListener) {
                    btStateNotifyOutsideListener.reTryToConnectFail();
                }
                btErrorAndStopAction();
            }
        }
    }

    @Override
    public void reConnectLockedException() {

    }

    @Override
    public void executeOrderOverTime() {
        // Only acts between sending the unlock command and UNLOCK_RESPONSE, since bleInput resets
        // actionType to START_ACTION on success.
        if (actionType == BTActionType.WAITTING_UNLOCK_BACK_ACTION) {
            btErrorAndStopAction();
            inputException(BTExceptionType.EXECUTE_ORDER_TIME);
        }
    }

    @Override
    public void closeBTException() {
        // Only reports the exception; the current flow is not stopped.
        inputException(BTExceptionType.CLOSE_BT_EXCEPTION);
    }

    /**
     * For the seven retry-related types, retryTimes times 10000 is added to the code, so the
     * server can tell attempts apart. For example, on the third attempt a type with value v is
     * sent as v+30000. Other types are sent unchanged. The order auth code and IMEI come from
     * LocalDataHelper, and the server's result is ignored.
     */
    private void inputException(BTExceptionType exceptionType) {
        InputExceptionRequestData data = new InputExceptionRequestData();
        data.exception = exceptionType.getValue();
        if (exceptionType == BTExceptionType.SCAN_OVER_TIME ||
                exceptionType == BTExceptionType.CONNECT_FAIL ||
                exceptionType == BTExceptionType.TOKEN_REQUEST_OVER_TIME ||
                exceptionType == BTExceptionType.GET_TOKEN_REQUEST_DATA_FAIL ||
                exceptionType == BTExceptionType.FETCH_TOKEN_DATA_FAIL ||
                exceptionType == BTExceptionType.GET_UNLOCK_REQUEST_DATA_FAIL ||
                exceptionType == BTExceptionType.FETCH_UNLOCK_DATA_FAIL) {
            data.exception = exceptionType.getValue() + retryTimes * 10000;
        }
        data.authCode = LocalDataHelper.getOrderAuthCode();
        data.imei = LocalDataHelper.getOrderIMEI();
        YLLog.error("----蓝牙异常：code - " + data.exception);
        NetworkTask networkTask = new NetworkTask();
        networkTask.inputException(LocalDataHelper.getBTXToken(),
                LocalDataHelper.getBTBaseURL(), data, new INetworkTaskResult() {
                    @Override
                    public void onNetworkTaskResult(NetworkTaskResult result, Object data) {

                    }

                    @Override
                    public Class responseType() {
                        return null;
                    }
                });
    }

    /**
     * Delegates to the manager. This is the reset that disconnectLock and h5_retryToConnect both
     * rely on.
     */
    public void resetBluetoothState() {
        manager.resetBluetoothState();
    }

    /**
     * 重连
     *
     * @param btStateNotifyOutsideListener
     */
    public void h5_retryToConnect(BTStateNotifyOutsideListener btStateNotifyOutsideListener) {
        // Unlike h5_retrToConnect, an existing connection is kept and success is reported at once.
        // Otherwise, after the reset, the scan for the order IMEI is posted 600 ms later on the
        // calling thread's Looper. If no order IMEI is stored, the listener gets no_IMEI.
        this.btStateNotifyOutsideListener = btStateNotifyOutsideListener;
        connectType = ConnectType.H5_RETRY_CONNECT;
        if (isConnect()) {
            this.btStateNotifyOutsideListener.reTryToConnectSuccess();
        } else {
            resetBluetoothState();
            if (!StringUtility.isEmpty(LocalDataHelper.getOrderIMEI())) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        manager.scanAndConnectDevice(LocalDataHelper.getOrderIMEI());
                    }
                }, 600);
            } else {
                if (null != this.btStateNotifyOutsideListener) {
                    this.btStateNotifyOutsideListener.no_IMEI();
                }
            }
        }
    }

    /**
     * Reads the manager's isConnect. h5_fetch_lock_state uses the manager's connectState instead.
     */
    public boolean isConnect() {
        return manager.isConnect();
    }
}
