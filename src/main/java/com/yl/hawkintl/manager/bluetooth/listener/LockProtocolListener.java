/*
 * Callbacks for device responses as text, scan failure, connection state changes and closing the
 * link.
 */
package com.yl.hawkintl.manager.bluetooth.listener;

import com.yl.hawkintl.manager.bluetooth.enumeration.BluetoothConnectState;

public interface LockProtocolListener {

	void deviceResponseInput(String response);

	void scanFail();

	void btConnectState(BluetoothConnectState connectState);

	/**
	 * 关闭 BT通信
	 */
	void disConnectLock();
}
