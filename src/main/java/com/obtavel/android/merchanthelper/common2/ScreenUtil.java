/*
 * Reads the default display's metrics afresh on each call through the application instance. It
 * therefore reflects the current size rather than the values MApplication cached at start.
 */
package com.obtavel.android.merchanthelper.common2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obtavel.android.merchanthelper.MApplication;

public class ScreenUtil {

	private static DisplayMetrics getDisplayMetrics() {
		WindowManager wm = (WindowManager) MApplication.getInstance()
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		return metrics;
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}
}
