package com.ralrotix.kongchepei.common;

import android.util.Log;

/**
 * The app's log calls, all written to the Android log under one tag unless one is given.
 */
public class AppLog {
	static final String TAG = "Kongchepei";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(String msg, String tag) {
		Log.d(tag, msg);
	}

	public static void log(String msg, Throwable t) {
		Log.d(TAG, msg, t);
	}

	public static void logWithTag(String msg, String tag) {
		log(msg, tag);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void error(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}
}
