/*
 * Static helpers the screens call directly; none keeps state between calls. Network and keyboard
 * helpers query system services on each call. Images go through Universal Image Loader's shared
 * instance, which must already be initialised or displayImage throws. Device identity comes from a
 * private preferences file and from the platform's secure settings.
 */
package com.m3m.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.m3m.R;
import com.m3m.utils.Constants.WebConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Helpers shared by the screens: connectivity, keyboard, images, dates and device identity.
 */
public class CommonUtility {

	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline. A
		// network that exists but is still connecting also counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static void showNoInternetAlert(Context context) {
		// The string resource is parsed as HTML, so markup in it renders as formatting; the OK
		// button only dismisses the dialog.
		new AlertDialog.Builder(context)
				.setMessage(Html.fromHtml(context.getString(R.string.no_internet)))
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// Without a focused view there is no window token to pass, so nothing is hidden then.
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean isEmailValid(String email) {
		// A null email makes matcher throw NullPointerException.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Loads the image from the URL, showing the placeholder while it loads and when it fails.
	 */
	public static void setImage(Context context, String url, ImageView imageView, int placeholder) {
		// The same placeholder covers loading, an empty or null URL and failure; caching in memory
		// and on disk avoids fetching an image twice.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * The news date as shown, for example "2016-03-21" gives "21 Mar 2016". A date in any other
	 * form is returned as it is.
	 */
	public static String getDateFormat(String date) {
		try {
			// Both formats use English, so month names are Mar and so on regardless of device
			// locale. A new SimpleDateFormat per call avoids sharing a class that is not
			// thread-safe. Parsing is lenient, so 2016-13-01 rolls over to 01 Jan 2017.
			return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
					.format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	public static void callCustomerCare(Context context) {
		// ACTION_DIAL only opens the dialer with the number filled in and needs no call
		// permission. The constant is parsed as the whole URI, so it has to carry its scheme.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(WebConstants.CUSTOMER_CARE_NUMBER)));
	}

	public static void noTitleActivity(Activity activity) {
		// requestWindowFeature must come before setContentView, or Android throws
		// AndroidRuntimeException.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * The registration token GCMRegistrationIntentService saved, or "" before it has run.
	 */
	public static String getDeviceTocken(Context context) {
		// Mode 0 is MODE_PRIVATE.
		return context.getSharedPreferences("device_pref", 0).getString("deviceId", "");
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
