// Stand-in for Google Analytics' EasyTracker: an analytics service that is not rebuilt here;
// send only logs the event.
package com.google.analytics.tracking.android;

import java.util.Map;

import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static final String TAG = "EasyTracker";

	private static EasyTracker instance;

	private EasyTracker() {
	}

	/** Returns the one tracker of the process; the context is not used. */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	/** Logs the event's fields; nothing is sent anywhere. */
	public void send(Map<String, String> event) {
		Log.i(TAG, "event " + event);
	}
}
