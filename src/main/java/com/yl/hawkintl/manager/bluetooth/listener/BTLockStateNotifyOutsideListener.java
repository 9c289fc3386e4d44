/*
 * Callback through which outside code receives a LockState value.
 */
package com.yl.hawkintl.manager.bluetooth.listener;

import com.yl.hawkintl.manager.bluetooth.enumeration.LockState;

public interface BTLockStateNotifyOutsideListener {

	void fetchLockState(LockState lockState);
}
