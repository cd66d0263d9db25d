// Stand-in for the analytics service: each tracked path goes to the log (tag GoogleAnalytics) and
// nothing is sent anywhere.
package com.jalreto.game.engine.thirdparty;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {
	private static final String TAG = "GoogleAnalytics";

	public static void startAndDispatch(Context context, String path) {
		Log.i(TAG, "start " + path);
	}

	public static void track(String path) {
		Log.i(TAG, "track " + path);
	}

	public static void trackAndDispatch(String path) {
		Log.i(TAG, "track " + path);
	}
}
