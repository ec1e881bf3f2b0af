package com.obtavel.android.merchanthelper.common2;

import android.content.Context;

public class DensityUtil {

	/**
	 * dp转px
	 */
	public static int dp2px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
