/*
 * Static display values shared across the process, each zero until other code assigns it.
 */
package com.obtavel.android.merchanthelper.common;

public class CommonConfig {

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static float density = 0;
	public static int statusBarHeight = 0;
}
