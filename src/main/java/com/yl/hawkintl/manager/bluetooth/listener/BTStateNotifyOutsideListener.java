/*
 * Callbacks for a missing IMEI and for reconnect success or failure.
 */
package com.yl.hawkintl.manager.bluetooth.listener;

/**
 * 硬件UI刷新的接口
 */
public interface BTStateNotifyOutsideListener {

	void no_IMEI();
	
	void reTryToConnectSuccess();

	void reTryToConnectFail();

}
