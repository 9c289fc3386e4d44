package com.yl.hawkintl.manager.bluetooth.exception;

/**
 * reConnectLockedException and closeBTException are called at once from startBTTimer; the rest
 * only after a timeout.
 */
public interface BlueToothExceptionListener {

	/**
	 * 扫描设备超时；重新扫描
	 */
	void scanDeviceOverTime();

	/**
	 * 硬件返回时间超时
	 */
	void executeOrderOverTime();

	/**
	 * 请求控制权超时
	 * <p>
	 * 丢失连接，需要重新连接
	 * </p>
	 */
	void deviceTokenRequestOverTime();
	
	
	/**
	 * 连接状态出现异常
	 * 重新设置locked状态
	 */
	void reConnectLockedException();
	
	/**
	 * 关闭蓝牙异常
	 */
	void closeBTException();
	
	/**
	 * 连接蓝牙超时10s
	 */
	void connectDeviceFail();
}
