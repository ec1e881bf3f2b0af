/*
 * Formats how long ago a millisecond timestamp was as a Chinese relative phrase in whole days,
 * hours or minutes, rounded down.
 */
package com.obtavel.android.merchanthelper.common2;

public class TimeUtil {
	public static String timeAgo(long timeMills) {
		long now = System.currentTimeMillis();
		long detalSec = (now - timeMills) / 1000;
		// Example: 90000 s ago gives 1天前, and exactly 86400 s falls to the hour branch as 24小时前.
		// 60 s or less, and future times, give 1分钟前.
		if (detalSec > 24 * 3600) {
			return detalSec / (24 * 3600) + "天前";
		} else if (detalSec > 3600) {
			return detalSec / 3600 + "小时前";
		} else if (detalSec > 60) {
			return detalSec / 60 + "分钟前";
		} else {
			return "1分钟前";
		}
	}
}
