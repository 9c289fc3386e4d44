/*
 * Drives one BLE GATT link to a lock. It scans for devices, connects either to a given device or
 * to a MAC derived from an IMEI, enables notifications on the read characteristic, and writes
 * commands to the write characteristic. Results go to a single IBlueToothListener set by
 * initBlueTooth; the scan callbacks call it directly, so it must be set before scanning.
 * BlueToothTask.actionType records the current phase. BlueToothExceptionUtility timers bound each
 * step: connectDevice starts the connect timer, which stops on disconnect or on service discovery.
 * Each write starts the command timer, which stops at the next notification, except while an
 * unlock response is awaited.
 */
package com.yl.hawkintl.manager.bluetooth.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.bluetooth.enumeration.BTActionType;
import com.yl.hawkintl.manager.bluetooth.enumeration.BluetoothConnectState;
import com.yl.hawkintl.manager.bluetooth.exception.BTExceptionType;
import com.yl.hawkintl.manager.bluetooth.exception.BlueToothExceptionUtility;
import com.yl.hawkintl.manager.bluetooth.listener.IBlueToothListener;
import com.yl.hawkintl.utility.BytesToHexUtility;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/*
 * 蓝牙开锁操作类
 * */

public class BlueToothManager {

    /**
     * Plain lazy singleton: the Context and UUIDs from the first getInstance call are kept, and
     * later arguments are ignored.
     */
    private static BlueToothManager instance;
    private Context context;
    /**
     * BluetoothManager.getAdapter returns null on hardware without Bluetooth; each public method
     * returns early in that case.
     */
    private volatile BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private IBlueToothListener listener;
    private BluetoothDevice device;
    /**
     * Set only from the GATT callback: true on STATE_CONNECTED, false on a disconnect or on status
     * 133.
     */
    private boolean isConnect = false;
    /**
     * MAC
     */
    String mBtMac = "";

    /**
     * Stays null until onServicesDiscovered succeeds, and until then sendDataToDevice writes
     * nothing.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCallback gattCallback;
    private ScanCallback scanCallback;
    private LeScanCallback leScanCallback;

    private BlueToothManager(Context context, final UUID bltServerUUID, final UUID readDataUUID,
                            final UUID clientCharacteristicConfig, final UUID writeDataUUID) {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        this.context = context;
        // The scan callback is built before the GATT callback; only one of scanCallback or
        // leScanCallback is set, depending on API level.
        initScanCallback();
        initGattCallback(bltServerUUID, readDataUUID, clientCharacteristicConfig, writeDataUUID);
    }

    private void initGattCallback(final UUID bltServerUUID, final UUID readDataUUID,
                                  final UUID clientCharacteristicConfig, final UUID writeDataUUID) {
        gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                YLLog.error("onConnectionStateChange status : " + status + " ; newState : " + newState);
                // Only service discovery starts here. CONNECT_STATE is reported later from
                // onServicesDiscovered, so the connect timer keeps running until then.
                if (newState ==  BluetoothProfile.STATE_CONNECTED) {
                    /*成功连接设备，寻找设备所以的服务*/
                    isConnect = true;
                    gatt.discoverServices();
                    YLLog.error("BlueTooth state : STATE_CONNECTED");
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    /*没有连接*/
                    YLLog.error("BlueTooth state : STATE_DISCONNECTED");
                    isConnect = false;
                    gatt.close();
                    BlueToothExceptionUtility.stopTimer(BTExceptionType.CONNECT_FAIL);
                    if (listener != null) {
                        listener.onDeviceConnectCallback(BluetoothConnectState.DIS_CONNECT_STATE);
                    }
                } else if (status == 133) {
                    isConnect = false;
                    YLLog.error("BlueTooth state : STATE_DISCONNECTED");
                    gatt.close();
                    BlueToothExceptionUtility.stopTimer(BTExceptionType.CONNECT_FAIL);
                    if (listener != null) {
                        listener.onDeviceConnectCallback(BluetoothConnectState.DIS_CONNECT_STATE);
                    }
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                YLLog.error("BlueTooth onServicesDiscovered");
                // On a non-success status nothing is reported, so only the still-running connect
                // timer ends the attempt.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    /*成功发现服务，*/
                    BluetoothGattService gattService;
                    // getService, getCharacteristic and getDescriptor return null when the device
                    // lacks that UUID, and the chained calls rely on the lock exposing all four
                    // UUIDs given to getInstance.
                    gattService = gatt.getService(bltServerUUID);
                    //用来接收设备返回数据的特征值
                    BluetoothGattCharacteristic readCharacter = gattService.getCharacteristic(readDataUUID);
                    //写数据用的特征值
                    writeCharacteristic = gattService.getCharacteristic(writeDataUUID);
                    //设置对该特征值的通知，也就是将有返回值
                    gatt.setCharacteristicNotification(readCharacter, true);
                    //写入那个descriptor中
                    BluetoothGattDescriptor descriptor = readCharacter.getDescriptor(clientCharacteristicConfig);
                    //  若descriptor是否值发生变化，通知
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // setCharacteristicNotification only enables delivery locally; writing
                    // ENABLE_NOTIFICATION_VALUE to the config descriptor turns notifications on at
                    // the device. CONNECT_STATE is reported right after the write is issued,
                    // without waiting for onDescriptorWrite.
                    gatt.writeDescriptor(descriptor);
                    BlueToothExceptionUtility.stopTimer(BTExceptionType.CONNECT_FAIL);
                    if (listener != null) {
                        listener.onDeviceConnectCallback(BluetoothConnectState.CONNECT_STATE);
                    }
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                YLLog.error("BlueTooth return data~~~~~~");
                //读从蓝牙设备中读取的数据
                byte[] bytes = characteristic.getValue();
                YLLog.error("\n\nBlueTooth return data~~~~~~\n\n   " + BytesToHexUtility.bytesToHex(bytes) + "\n\n");
                if (bytes != null) {
                    if (listener != null) {
                        //收到设备返回数据，停止执行指令超时计时（等待开锁返回时除外）
                        if (BlueToothTask.actionType != BTActionType.WAITTING_UNLOCK_BACK_ACTION) {
                            BlueToothExceptionUtility.stopTimer(BTExceptionType.EXECUTE_ORDER_TIME);
                        }
                        // copyOfRange always yields exactly 16 bytes: a 20-byte notification is
                        // cut to its first 16, and a 10-byte one is padded with 6 zero bytes.
                        listener.onReadDataCallback(Arrays.copyOfRange(bytes, 0, 16));
                    }
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
            }
        };
    }

    private void initScanCallback() {
        // From Lollipop on, the BluetoothLeScanner API with ScanCallback is used; older releases
        // use the adapter's LeScanCallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanCallback = new ScanCallback() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    listener.onScanCallback(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    YLLog.error("onScanFailed errorCode : " + errorCode);
                    listener.onScanFail();
                    super.onScanFailed(errorCode);
                }
            };
        } else {
            leScanCallback = new LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    listener.onScanCallback(device, rssi, scanRecord);
                }
            };
        }
    }

    public static BlueToothManager getInstance(Context context, final UUID bltServerUUID, final UUID readDataUUID,
                                               final UUID clientCharacteristicConfig, final UUID writeDataUUID) {
        if (instance == null) {
            instance = new BlueToothManager(context, bltServerUUID, readDataUUID, clientCharacteristicConfig, writeDataUUID);
        }
        return instance;
    }

    public void initBlueTooth(IBlueToothListener listener) {
        this.listener = listener;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void scanDevice() {
        if (bluetoothAdapter == null) {
            return;
        }
        BlueToothTask.actionType = BTActionType.SCANING_ACTION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (bluetoothAdapter == null || scanCallback == null) {
                return;
            }
            YLLog.error("BlueTooth scan Device  ");
            // No filters are passed to startScan, so every advertising device is reported to the
            // listener with its RSSI and raw scan record.
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build();
            if (bluetoothAdapter.getBluetoothLeScanner() != null) {
                bluetoothAdapter.getBluetoothLeScanner().startScan(null, settings, scanCallback);
            }
        } else {
            if (bluetoothAdapter == null || leScanCallback == null) {
                return;
            }
            YLLog.error("BlueTooth scan Device  ");
            bluetoothAdapter.startLeScan(leScanCallback);
        }
    }

    /**
     * imei must hold at least 16 characters. Characters 4 to 15 become the MAC in pairs, so
     * "XXXX112233445566" gives "11:22:33:44:55:66". A shorter string throws
     * StringIndexOutOfBoundsException.
     */
    public boolean connect(String imei) {
        StringBuffer mac = new StringBuffer();
        mac.append(imei.substring(4, 6)).append(":").append(imei.substring(6, 8)).append(":")
                .append(imei.substring(8, 10)).append(":").append(imei.substring(10, 12)).append(":")
                .append(imei.substring(12, 14)).append(":").append(imei.substring(14, 16));

        String address = mac.toString();
        if (bluetoothAdapter == null || address == null) {
            YLLog.error("BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Previously connected device whose link is still up.  Try to reconnect.
        if (mBtMac != null && address.equals(mBtMac)
                && bluetoothGatt != null && isConnect) {
            YLLog.error("Trying to use an existing mBluetoothGatt for connection.");
            if (listener != null) {
                listener.onDeviceConnectCallback(BluetoothConnectState.CONNECT_STATE);
                return bluetoothGatt.connect();
            }
        }

        // getRemoteDevice throws IllegalArgumentException unless the address is a valid upper-case
        // hex MAC, so IMEI characters 4 to 15 must be upper-case hex digits.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        // Unlike connectDevice, this path neither sets actionType nor starts the connect timer.
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
        YLLog.error("mac:" + address);
        mBtMac = address;
        return true;
    }

    public void stopScan() {
        YLLog.error("BlueTooth stop scan");
        if (bluetoothAdapter == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && scanCallback != null) {
            if (bluetoothAdapter == null || scanCallback == null) {
                return;
            }
            if (bluetoothAdapter.getBluetoothLeScanner() != null) {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && leScanCallback != null) {
            if (bluetoothAdapter == null || leScanCallback == null) {
                return;
            }
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    public void connectDevice(BluetoothDevice device) {
        this.device = device;
        if (bluetoothAdapter == null || gattCallback == null) {
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // The connection state is only logged and does not change what follows.
        int connectionState = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT_SERVER);
        YLLog.error("getConnectionState : " + connectionState);
        // The previous GATT is torn down first, whatever its link's state, so the new connectGatt
        // starts from a closed state.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        BlueToothTask.actionType = BTActionType.CONNECTING_DEVICE_ACTION;
        // The connect timer starts before connectGatt and is stopped by the disconnect or
        // service-discovery callback.
        BlueToothExceptionUtility.startBTTimer(BTExceptionType.CONNECT_FAIL);
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
    }

    public void sendDataToDevice(byte[] data) {
        sendDataToDevice(data, true);
    }

    public void sendDataToDevice(byte[] data, boolean isStartOrder) {
        if (bluetoothGatt == null)
            return;
        if (writeCharacteristic == null)
            return;
        if (data == null) {
            return;
        }
        // Passing false writes without starting the command timer, so no timeout is armed for that
        // write.
        if (isStartOrder) {
            BlueToothExceptionUtility.startBTTimer(BTExceptionType.EXECUTE_ORDER_TIME);
        }
        writeCharacteristic.setValue(data);
        bluetoothGatt.writeCharacteristic(writeCharacteristic);
    }

    public void disconnectDevice() {
        if (bluetoothGatt != null) {
            YLLog.error("bluetoothGatt.disconnect() success");
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            // Clearing the field makes later calls start a fresh GATT; isConnect changes only when
            // the disconnect callback arrives.
            bluetoothGatt = null;
        }
    }

    private void blueToothDestroy() {
        instance = null;
    }

    public boolean refreshDeviceCache() {
        try {
            // refresh is not public BluetoothGatt API and is reached by reflection. Any failure,
            // including invoking it when no GATT is held, is logged and gives false.
            Method refresh = BluetoothGatt.class.getMethod("refresh");
            if (refresh != null) {
                return ((Boolean) refresh.invoke(bluetoothGatt)).booleanValue();
            }
        } catch (Exception e) {
            YLLog.error(e.getMessage());
        }
        return false;
    }

    //连接状态
    public BluetoothDevice connectState() {
        // Returns the device of the current GATT whether or not its link is up; isConnect reports
        // the link state.
        if (bluetoothGatt != null) {
            return bluetoothGatt.getDevice();
        } else {
            return null;
        }
    }

    public boolean isConnect() {
        return isConnect;
    }

}
