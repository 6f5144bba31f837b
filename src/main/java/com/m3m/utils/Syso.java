/*
 * Static wrappers over android.util.Log; errors log the exception's toString plus its stack trace.
 */
package com.m3m.utils;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class Syso {

	private static final String TAG = "M3M";

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void error(Exception exception) {
		Log.e(TAG, exception.toString(), exception);
	}
}
