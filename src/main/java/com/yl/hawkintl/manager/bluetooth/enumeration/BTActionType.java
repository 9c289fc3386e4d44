package com.yl.hawkintl.manager.bluetooth.enumeration;

/**
 * BLE 指令ACTION
 */
public enum BTActionType {

	/**
	 * 刚开始的Action
	 */
	START_ACTION,

	/**
	 * 开始扫描蓝牙
	 */
	SCANING_ACTION,

	/**
	 * 连接设备的Action
	 */
	CONNECTING_DEVICE_ACTION,

	/**
	 * 请求 token
	 */
	TOKEN_REQUEST_ACTION,

	/**
	 * 等待 设备token 返回
	 */
	WAITTING_TOKEN_BACK_ACTION,

	/**
	 * 请求 开锁
	 */
	UNLOCK_REQUEST_ACTION,

	/**
	 * 等待 设备开锁 返回
	 */
	WAITTING_UNLOCK_BACK_ACTION;
}
