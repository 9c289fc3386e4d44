package com.yl.hawkintl.manager.bluetooth.enumeration;

/**
 * 蓝牙服务连接状态
 */
public enum BluetoothConnectState {

	/**
	 * 已经连接
	 */
	CONNECT_STATE,

	/**
	 * 断开连接
	 */
	DIS_CONNECT_STATE
}
