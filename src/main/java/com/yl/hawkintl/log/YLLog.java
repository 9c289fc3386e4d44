/*
 * Wraps Android's Log with a default tag and skips any message that StringUtility.isEmpty rejects.
 * The one-argument forms forward to the two-argument forms, which check the message again before
 * writing.
 */
package com.yl.hawkintl.log;

import android.util.Log;

import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.utility.StringUtility;

public class YLLog {

	public static String TAG_DEFAULT = "EvnoTro_inter";
	public static String TAG_NETWORK = "network";

	/**
	 * Debug
	 * 
	 * @param message
	 */
	public static void debug(String message) {
		if (!StringUtility.isEmpty(message))
			debug(TAG_DEFAULT, message);
	}

	/**
	 * Debug
	 * 
	 * @param target
	 * @param message
	 */
	public static void debug(String target, String message) {
		if (!StringUtility.isEmpty(message))
			Log.d(target, message);
	}

	/**
	 * Error
	 * 
	 * @param message
	 */
	public static void error(String message) {
		if (!StringUtility.isEmpty(message))
			error(TAG_DEFAULT, message);
	}

	/**
	 * Error
	 * 
	 * @param target
	 * @param message
	 */
	public static void error(String target, String message) {
		if (!StringUtility.isEmpty(message))
			Log.e(target, message);
	}

	/**
	 * Logs only in debug mode. It logs the stack trace of a newly created exception, so the log
	 * shows the call path that reached this point.
	 */
	public static void logSwitchUnreachable() {
		if (StaticConfigure.isDebugMode())
			error(YLLog.TAG_DEFAULT, Log.getStackTraceString(new RuntimeException("unreachable")));
	}
}
