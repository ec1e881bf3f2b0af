package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the umeng analytics SDK, which can't be had here: the app's calls compile and run,
 * and each event is only written to the log; nothing is sent anywhere.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
		log(context, "resume", null);
	}

	public static void onPause(Context context) {
		log(context, "pause", null);
	}

	public static void onEvent(Context context, String eventId) {
		log(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, String label) {
		log(context, eventId, label);
	}

	private static void log(Context context, String eventId, String label) {
		if (debugMode) {
			Log.d(TAG, context + " " + eventId + (label == null ? "" : " " + label));
		}
	}
}
