/*
 * Runs timeouts for the Bluetooth lock flow on one Handler. startBTTimer posts a delayed runnable
 * for each timeout type, and stopTimer or cleanAllRunnable removes it. When a runnable fires, it
 * calls the single static listener set by setListener. The scan delay comes from init in seconds;
 * the token request and order execution timers wait 5 s, and the connection timer waits 10 s. The
 * two exception types that have no timer are reported to the listener at once.
 */
package com.yl.hawkintl.manager.bluetooth.exception;

import android.os.Handler;

/**
 * 检测蓝牙通信,各种时间的timer
 */
public class BlueToothExceptionUtility {

	/**
	 * Scan timeout in seconds, converted to milliseconds when posted; the default is 10.
	 */
	private static int BLESCAN_TIMEOUT = 10;

	private static BlueToothExceptionListener listener;

	/**
	 * Created when the class is initialised, so it binds to the looper of the thread that first
	 * uses this class.
	 */
	private static Handler timeHandler = new Handler();

	private static Runnable timeRunnable_SCAN_OVER_TIME = new Runnable() {
		@Override
		public void run() {
			if (null != listener)
				listener.scanDeviceOverTime();
		}
	};

	private static Runnable timeRunnable_TOKEN_REQUEST_OVER_TIME = new Runnable() {
		@Override
		public void run() {
			if (null != listener)
				listener.deviceTokenRequestOverTime();
		}
	};

	private static Runnable timeRunnable_EXECUTE_ORDER_TIME = new Runnable() {
		@Override
		public void run() {
			if (null != listener)
				listener.executeOrderOverTime();
		}
	};

	private static Runnable timeRunnable_CONNECT_FAIL = new Runnable() {
		@Override
		public void run() {
			if (null != listener)
				listener.connectDeviceFail();
		}
	};

	public static void setListener(BlueToothExceptionListener lis) {
		listener = lis;
	}

	/**
	 * Zero keeps the current scan timeout, and any other value replaces it. For example, init(15)
	 * makes the scan timer fire 15000 ms after it starts.
	 */
	public static void init(int overTimes) {
		if (0 != overTimes) {
			BLESCAN_TIMEOUT = overTimes;
		}
	}

	/**
	 * 开始Timer; 锁定状态异常和关闭蓝牙异常直接通知 listener
	 * 
	 * @param type
	 *            异常类型
	 */
	public static void startBTTimer(BTExceptionType type) {
		if (null != timeHandler) {
			if (type == BTExceptionType.SCAN_OVER_TIME && timeRunnable_SCAN_OVER_TIME != null) {
				// Posting the same runnable again before it is stopped queues a second post, so
				// the listener can fire twice. removeCallbacks clears every pending post of that
				// runnable.
				timeHandler.postDelayed(timeRunnable_SCAN_OVER_TIME, BLESCAN_TIMEOUT * 1000);
			} else if (type == BTExceptionType.TOKEN_REQUEST_OVER_TIME
					&& timeRunnable_TOKEN_REQUEST_OVER_TIME != null) {
				timeHandler.postDelayed(timeRunnable_TOKEN_REQUEST_OVER_TIME, 5000);
			} else if (type == BTExceptionType.EXECUTE_ORDER_TIME && timeRunnable_EXECUTE_ORDER_TIME != null) {
				timeHandler.postDelayed(timeRunnable_EXECUTE_ORDER_TIME, 5000);
			} else if (type == BTExceptionType.CONNECT_FAIL && timeRunnable_CONNECT_FAIL != null) {
				timeHandler.postDelayed(timeRunnable_CONNECT_FAIL, 10000);
			}
		}
		// Only these two types are reported here, without any delay; the timed types match neither
		// branch.
		if (type == BTExceptionType.RECONNECT_LOCKED_EXCEPTION) {
			if (null != listener)
				listener.reConnectLockedException();
		} else if (type == BTExceptionType.CLOSE_BT_EXCEPTION) {
			if (null != listener)
				listener.closeBTException();
		}
	}

	/**
	 * 停止Timer
	 * 
	 * @param type
	 *            异常类型
	 */
	public static void stopTimer(BTExceptionType type) {
		if (null != timeHandler) {
			if (type == BTExceptionType.SCAN_OVER_TIME && timeRunnable_SCAN_OVER_TIME != null) {
				timeHandler.removeCallbacks(timeRunnable_SCAN_OVER_TIME);
			} else if (type == BTExceptionType.TOKEN_REQUEST_OVER_TIME
					&& timeRunnable_TOKEN_REQUEST_OVER_TIME != null) {
				timeHandler.removeCallbacks(timeRunnable_TOKEN_REQUEST_OVER_TIME);
			} else if (type == BTExceptionType.EXECUTE_ORDER_TIME && timeRunnable_EXECUTE_ORDER_TIME != null) {
				timeHandler.removeCallbacks(timeRunnable_EXECUTE_ORDER_TIME);
			}  else if (type == BTExceptionType.CONNECT_FAIL && timeRunnable_CONNECT_FAIL != null) {
				timeHandler.removeCallbacks(timeRunnable_CONNECT_FAIL);
			}
		}
	}

	public static void cleanAllRunnable() {
		if (null != timeHandler) {
			if (timeRunnable_SCAN_OVER_TIME != null) {
				timeHandler.removeCallbacks(timeRunnable_SCAN_OVER_TIME);
			}
			if (timeRunnable_TOKEN_REQUEST_OVER_TIME != null) {
				timeHandler.removeCallbacks(timeRunnable_TOKEN_REQUEST_OVER_TIME);
			}
			if (timeRunnable_EXECUTE_ORDER_TIME != null) {
				timeHandler.removeCallbacks(timeRunnable_EXECUTE_ORDER_TIME);
			}
			if (timeRunnable_CONNECT_FAIL != null) {
				timeHandler.removeCallbacks(timeRunnable_CONNECT_FAIL);
			}
		}
	}
}
