/*
 * Checks at call time whether fine location permission is granted; it never requests it, so
 * callers must ask separately.
 */
package com.m3m.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class Utils {

	public static boolean canAccessLocation(Activity activity) {
		return ContextCompat.checkSelfPermission(activity,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}
}
