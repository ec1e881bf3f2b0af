package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the umeng analytics SDK, which can't be had here: the app's calls compile and run,
 * and each event is only written to the log; nothing is sent anywhere.
 */
public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	/**
	 * onResume and onPause are empty here, unlike umeng's SDK, where they track app sessions.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d("MobclickAgent", eventId + (label == null ? "" : " " + label));
	}
}
