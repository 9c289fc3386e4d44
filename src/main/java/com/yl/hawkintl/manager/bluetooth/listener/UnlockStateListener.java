/*
 * Reports through two callbacks whether an unlock attempt succeeded or failed.
 */
package com.yl.hawkintl.manager.bluetooth.listener;

public interface UnlockStateListener {

	void unlockSuccessCallback();

	void unlockFailCallback();
}
