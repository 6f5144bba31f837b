/*
 * Gathers shared settings for the app: a font asset name with a helper that loads a Typeface from
 * the app's assets, and a nested interface of web values such as the service base URL, HTTP method
 * names, timeouts, status codes, page URLs, headings, a dial string and share text.
 */
package com.m3m.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * @description Class used for storing the constants to be used throughout the application
 */
public class Constants {

	public static final String FONT_AWESOME_FILE_NAME = "FontAwesome.otf";

	/**
	 * Builds a new Typeface on every call, with no caching, from a path relative to the assets
	 * folder, such as FONT_AWESOME_FILE_NAME.
	 */
	public static Typeface getFont(Context context, String fontName) {
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
		return typeface;
	}

	/**
	 * @description Interface for storing the web constants
	 */
	public interface WebConstants {

		/**
		 * Fields declared in an interface are implicitly public, static and final, so every value
		 * here is a constant.
		 */
		String HOST_API = "http://app-host.example/PropertyService.svc/";
		String INVALID_RESPONSE_MESSAGE = "Invalid response from server. Please try again later.";
		String NETWORK_MESSAGE = "No internet connection found";
		String FAIL_CODE = "0001";

		String HTTP_METHOD_POST = "POST";
		String HTTP_METHOD_GET = "GET";
		String HTTP_METHOD_PUT = "PUT";
		
		
		int CONNECTIONTIMEOUT = 30000;
		int READTIMEOUT = 30000;

		/**
		 * NETWORK_ERROR and FAILED_ERROR are five-digit numbers, outside the three-digit HTTP
		 * status range, so they cannot clash with a real server status.
		 */
		int SUCCESS_CODE = 200;
		int NETWORK_ERROR = 10000;
		int FAILED_ERROR = 10001;
		
		String HOST_FILE = "";
		
		/* Web urls/content */
		String ABOUT_US = "http://app-host.example/about_us.aspx";
		String PRIVACY = "http://app-host.example/privacypolicy.aspx";
		String DISCLAIMER = "http://app-host.example/NewDisclaimer.aspx";
		
		/* Default message used */
		String ABOUT_US_HEADING = "ABOUT US";
		String PARTNERS_HEADING = "OUR PARTNERS";
		String NEWS_HEADING = "NEWS";
		String PRIVACY_HEADING = "PRIVACY POLICY";
		String CONTACT_US_HEADING = "CONTACT US";
		String DISCLAIMER_HEADING = "DISCLAIMER";
		String PROJECTS = "PROJECTS";
		String PAYMENT_PLAN = "PAYMENT PLAN";
		
		/* Default contact us number */
		String CUSTOMER_CARE_NUMBER = "tel:18000000000";
		
		/* Static text used */
		String APP_URL = "Check out Sample Android App. Download from link:\n https://play.google.com/store/apps/details?id=com.sample.app";

	}

}
