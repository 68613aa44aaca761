package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics service: it logs the calls under a tag and sends nothing.
 */
public final class FlurryAgent {

	static final String TAG = "FlurryAgent";

	/**
	 * The key is ignored; only the package name is logged.
	 */
	public static void init(Context context, String apiKey) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public static void logEvent(String eventId) {
		Log.d(TAG, "logEvent " + eventId);
	}
}
