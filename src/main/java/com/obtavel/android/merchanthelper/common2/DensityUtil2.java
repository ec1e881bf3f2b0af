package com.obtavel.android.merchanthelper.common2;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil2 {

	private static DisplayMetrics mDisplayMetrics;

	private static float mDensityDpi = 0;

	private static float mDensityScale = 0;

	public DensityUtil2(Context context) {
		mDisplayMetrics = new DisplayMetrics();

		mDisplayMetrics = context.getApplicationContext().getResources()
				.getDisplayMetrics();

		setDensityDpi(mDisplayMetrics.densityDpi);

		mDensityScale = DensityUtil2.getDensityDpi() / 160;

	}

	/**
	 * 获得dmDensityDpi
	 * 
	 * */
	public static float getDensityDpi() {
		return mDensityDpi;
	}

	public static void setDensityDpi(float mDensityDpi) {
		DensityUtil2.mDensityDpi = mDensityDpi;
	}

	public static int dipToPx(float dipValue) {
		return (int) (dipValue * mDensityScale + 0.5f);
	}

	@Override
	public String toString() {

		String mResolutionInfo = " dmDensityDpi:" + DensityUtil2.getDensityDpi();

		return mResolutionInfo;
	}

}
