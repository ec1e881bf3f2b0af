package com.obtavel.android.merchanthelper.common2;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏着色：在 decor view 顶部放一条状态栏高度的色块。
 */
public class StatusBarTintManager {

	private View tintView;

	public StatusBarTintManager(Activity activity) {
		Resources res = activity.getResources();
		tintView = new View(activity);
		tintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android")),
				Gravity.TOP));
		tintView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
	}

	/** 透明状态栏从 KitKat 起才有 */
	public void setStatusBarTintEnabled(boolean enabled) {
		tintView.setVisibility(enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				? View.VISIBLE : View.GONE);
	}

	public void setTintResource(int colorRes) {
		tintView.setBackgroundResource(colorRes);
	}
}
