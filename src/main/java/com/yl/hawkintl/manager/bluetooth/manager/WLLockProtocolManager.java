/*
 * Drives a Bluetooth lock through a lazily created singleton. It wraps a BlueToothManager built
 * with the service, read, notification-config and write UUIDs, and registers itself as that
 * manager's listener. Callers first set a LockProtocolListener, then start a connection by IMEI,
 * then send hex-string commands: first the token request, then other orders. Device replies come
 * back through onReadDataCallback as hex strings, and connect, disconnect and scan-failure events
 * go to the same listener. The target IMEI and the device found by scanning sit in fields shared
 * between the outgoing calls and the callbacks.
 */
package com.yl.hawkintl.manager.bluetooth.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.bluetooth.constant.BlueToothContant;
import com.yl.hawkintl.manager.bluetooth.enumeration.BTActionType;
import com.yl.hawkintl.manager.bluetooth.enumeration.BluetoothConnectState;
import com.yl.hawkintl.manager.bluetooth.exception.BTExceptionType;
import com.yl.hawkintl.manager.bluetooth.exception.BlueToothExceptionUtility;
import com.yl.hawkintl.manager.bluetooth.listener.IBlueToothListener;
import com.yl.hawkintl.manager.bluetooth.listener.LockProtocolListener;
import com.yl.hawkintl.utility.BytesToHexUtility;
import com.yl.hawkintl.utility.StringUtility;

public class WLLockProtocolManager implements IBlueToothListener {

    /**
     * Single shared instance, created on the first getInstance call; the Context passed then is
     * the only one ever used.
     */
    private static WLLockProtocolManager          instance;
    private               BlueToothManager        blueToothManager;
    private               BluetoothDevice         device;
    private               String                  lockImei;
    /**
     * Receives connection state, replies and scan failure; until initProtocolManager is called it
     * is null and those callbacks are dropped.
     */
    private               LockProtocolListener    protocolListener;

    private WLLockProtocolManager(Context mContext) {
        blueToothManager = BlueToothManager.getInstance(mContext,
                BlueToothContant.bltServerUUID,
                BlueToothContant.readDataUUID,
                BlueToothContant.CLIENT_CHARACTERISTIC_CONFIG,
                BlueToothContant.writeDataUUID);
        // Registering this object as listener routes the manager's scan, connect and read events
        // into the callback methods below.
        blueToothManager.initBlueTooth(this);
    }

    public static WLLockProtocolManager getInstance(Context mContext) {
        if (instance == null) {
            instance = new WLLockProtocolManager(mContext);
        }
        return instance;
    }

    public void initProtocolManager(LockProtocolListener protocolListener) {
        this.protocolListener = protocolListener;
    }
    /**
     * 根据imei去判断设备是否存在,如果存在,去连接
     *
     * @param deviceIMEI
     */
    public void scanAndConnectDevice(String deviceIMEI) {
        // Stored before connecting so that onScanCallback can match advertisements against it.
        this.lockImei = deviceIMEI;
        if (blueToothManager != null) {


            // The CONNECT_FAIL timer is started before the connect request, so a connection that
            // never completes can still time out.
            BlueToothExceptionUtility.startBTTimer(BTExceptionType.CONNECT_FAIL);
            blueToothManager.connect(deviceIMEI);

        }
    }

    /**
     * 获取设备端返回的token
     */
    public void getDeviceToken(String executeOrderStr) {
        if(!StringUtility.isEmpty(executeOrderStr)) {
            if(blueToothManager != null) {

                // The shared action type is set before the bytes go out, so it is already in place
                // when the token reply is read.
                BlueToothTask.actionType = BTActionType.WAITTING_TOKEN_BACK_ACTION;
                blueToothManager.sendDataToDevice(BytesToHexUtility.hexStringToByteArray(executeOrderStr));
            }
        }
    }

    /**
     * 向设备发送除了获取token以外的协议
     *
     * @param executeOrderStr
     */
    public void executeOrder(String executeOrderStr) {
        // Defaults to encrypted sending; use the two-argument form with false for plain commands.
        executeOrder(executeOrderStr, true);
    }

    public void executeOrder(String executeOrderStr, boolean isNeedEncrypt) {
        if (blueToothManager != null) {
            blueToothManager.sendDataToDevice(BytesToHexUtility.hexStringToByteArray(executeOrderStr), isNeedEncrypt);
        }
    }

    public void disConnect() {
        if (blueToothManager != null) {
            blueToothManager.disconnectDevice();
        }
    }

    private void destroy() {
        instance = null;
    }


    public void stopBtAction() {
        if (blueToothManager != null) {
            blueToothManager.stopScan();
        }
        disConnect();
    }

    @Override
    public void onScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // lockImei is a hex string, and scanRecord bytes 7 to 12 must equal its decoded bytes 2 to
        // 7, so it has to decode to at least 8 bytes (16 hex characters). Example:
        // "0011223344556677" decodes to 00 11 22 33 44 55 66 77 and matches a record whose bytes 7
        // to 12 are 22 33 44 55 66 77.
        byte[] lockImeiBytes = BytesToHexUtility.hexStringToByteArray(lockImei);
        if (lockImeiBytes != null) {//匹配具体设备id
            //拿到扫描结果中的imei,和lockImei不符合的过滤掉
            if (scanRecord[7] == lockImeiBytes[2] &&
                    scanRecord[8] == lockImeiBytes[3] &&
                    scanRecord[9] == lockImeiBytes[4] &&
                    scanRecord[10] == lockImeiBytes[5] &&
                    scanRecord[11] == lockImeiBytes[6] &&
                    scanRecord[12] == lockImeiBytes[7]) {

                YLLog.error("BlueTooth find Device~~~~~~~");
                //搜索到了对应设备,扫描未超时停止定时器
                BlueToothExceptionUtility.stopTimer(BTExceptionType.SCAN_OVER_TIME);
                // Kept so connectState can compare it with the manager's current device; scanning
                // is stopped before the connect request.
                this.device = device;
                if (blueToothManager != null) {
                    blueToothManager.stopScan();                                    //停止扫描
                    blueToothManager.connectDevice(device);
                }
            }
        }
    }

    @Override
    public void onDeviceConnectCallback(BluetoothConnectState state) {
        // Only the connect and disconnect states are forwarded; any other state is ignored.
        if (state == BluetoothConnectState.CONNECT_STATE) {//连接状态
            YLLog.error("BlueTooth state CONNECT");
            if(protocolListener!=null) {
                protocolListener.btConnectState(BluetoothConnectState.CONNECT_STATE);
            }
        } else if (state == BluetoothConnectState.DIS_CONNECT_STATE) {//断开状态
            YLLog.error("BlueTooth state DISCONNECT");
            if(protocolListener!=null) {
                protocolListener.btConnectState(BluetoothConnectState.DIS_CONNECT_STATE);
            }
        }
    }


    @Override
    public void onReadDataCallback(byte[] bytes) {
        if (protocolListener != null) {
            // Raw reply bytes are handed on as a hex string.
            protocolListener.deviceResponseInput(BytesToHexUtility.bytesToHex(bytes));
        }
    }

    @Override
    public void onDiscoverServicesCallback() {
    }

    @Override
    public void onDiscoverCharactericsCallback() {
    }

    @Override
    public void onCommandExecuteTimeOut() {
    }
    @Override
    public void onScanFail() {
        if (protocolListener != null) {
            protocolListener.scanFail();
        }
    }

    /**
     * 判断蓝牙是否连接的状态 true:已连接
     *
     * @return
     */
    public boolean connectState() {
        // Uses an identity comparison, so this is true only when the manager reports the very
        // device object saved in onScanCallback. A connection made through scanAndConnectDevice
        // without that scan match reports false.
        if(blueToothManager.connectState() != null && device == blueToothManager.connectState()) {
            return true;
        }
        return false;
    }

    /**
     * 重置蓝牙模块
     */
    public void resetBluetoothState() {
        // Unlike stopBtAction, this also clears all pending exception timers, through stopScan.
        stopScan();
        disconnectDevice();
    }

    public void stopScan() {
        BlueToothExceptionUtility.cleanAllRunnable();
        if (blueToothManager != null) blueToothManager.stopScan();
    }


    public void disconnectDevice() {
        if (blueToothManager != null) blueToothManager.disconnectDevice();
    }

    public boolean isConnect() {
       return blueToothManager.isConnect();
    }
}
