package com.yl.hawkintl.manager.bluetooth.listener;

import android.bluetooth.BluetoothDevice;

import com.yl.hawkintl.manager.bluetooth.enumeration.BluetoothConnectState;

/**
 * In onScanCallback, rssi is the signal strength in dBm and scanRecord the raw advertisement
 * bytes, as Android's LE scan supplies them.
 */
public interface IBlueToothListener {

	/**
	 * 结束扫描
	 */
	void onScanFail();

	/**
	 * 回调
	 * 
	 * @param state
	 *            连接状态
	 */
	void onDeviceConnectCallback(BluetoothConnectState state);

	/**
	 * 扫描到的设备
	 * 
	 * @param device
	 * @param rssi
	 * @param scanRecord
	 */
	void onScanCallback(BluetoothDevice device,

			int rssi, byte[] scanRecord);

	/**
	 * 发现服务
	 */
	void onDiscoverServicesCallback();

	/**
	 * 发现 Character 特征
	 */
	void onDiscoverCharactericsCallback();

	/**
	 * 读取数据
	 * 
	 * @param bytes
	 */
	void onReadDataCallback(byte[] bytes);

	/**
	 * 指令执行时间超时
	 */
	void onCommandExecuteTimeOut();
}
