package com.obtavel.android.merchanthelper.common2;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

	private static DisplayMetrics mDisplayMetrics;

	private static float mDensityDpi = 0;

	private static float mDensityScale = 0;

	public DensityUtil(Context context) {
		mDisplayMetrics = new DisplayMetrics();

		mDisplayMetrics = context.getApplicationContext().getResources()
				.getDisplayMetrics();

		setDensityDpi(mDisplayMetrics.densityDpi);

		mDensityScale = DensityUtil.getDensityDpi() / 160;

	}

	/**
	 * 获得dmDensityDpi
	 * 
	 * */
	public static float getDensityDpi() {
		return mDensityDpi;
	}

	public static void setDensityDpi(float mDensityDpi) {
		DensityUtil.mDensityDpi = mDensityDpi;
	}

	public static int dipToPx(float dipValue) {
		return (int) (dipValue * mDensityScale + 0.5f);
	}

	/**
	 * dp转px
	 */
	public static int dp2px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public String toString() {

		String mResolutionInfo = " dmDensityDpi:" + DensityUtil.getDensityDpi();

		return mResolutionInfo;
	}

}
