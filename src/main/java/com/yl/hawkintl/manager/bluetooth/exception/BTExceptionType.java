package com.yl.hawkintl.manager.bluetooth.exception;

/**
 * Values are not unique. 1, 3, 5 and 11 each belong to two constants, so getValue() cannot map
 * back to a single type. Compare the constants themselves.
 */
public enum BTExceptionType {

	/**
	 * 未知
	 */
	NONE(0),

	/**
	 * 扫描设备超时
	 */
	SCAN_OVER_TIME(1),

	/**
	 * 处理时间超时 (处理蓝牙指令)
	 */
	EXECUTE_ORDER_TIME(11),

	/**
	 * token请求超时
	 */
	TOKEN_REQUEST_OVER_TIME(7),

	/**
	 * 开锁扫描不到相应设备
	 */
	UN_LOCK_SCAN_OVER_TIME(5),

	/**
	 * 开锁连接 蓝牙设备失败
	 */
	CONNECT_FAIL(3),

	/**
	 * 连接状态异常,发出通知重新设置locked状态
	 */
	RECONNECT_LOCKED_EXCEPTION(3),

	/**
	 * 关闭蓝牙异常,发出通知
	 */
	CLOSE_BT_EXCEPTION(1),

	/**
	 * 获取token请求 Data数据失败
	 */
	GET_TOKEN_REQUEST_DATA_FAIL(5),

	/**
	 * 获取token Data数据失败
	 */
	FETCH_TOKEN_DATA_FAIL(9),

	/**
	 * 获取开锁请求 Data数据失败
	 */
	GET_UNLOCK_REQUEST_DATA_FAIL(11),
	
	/**
	 *  开锁请求超时
	 */
	UNLOCK_REQUEST_OVER_TIME(13),

	/**
	 * 获取开锁 Data数据失败
	 */
	FETCH_UNLOCK_DATA_FAIL(15);

	BTExceptionType(int value) {
		this.value = value;
	}

	private int value;

	public int getValue() {
		return value;
	}

}
