package com.yl.hawkintl.manager.bluetooth.enumeration;

/**
 * Tells the connect flow why it connects: to unlock, to retry, or to retry from an H5 page.
 */
public enum ConnectType {

	/**
	 * 代表 要开锁
	 */
	OPEN_LOCK,

	/**
	 * 代表尝试重新连接车锁
	 */
	RETRY_CONNECT,

	/**
	 * H5 页面发起的重新连接
	 */
	H5_RETRY_CONNECT
}
