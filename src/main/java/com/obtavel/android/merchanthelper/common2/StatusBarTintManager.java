package com.obtavel.android.merchanthelper.common2;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obtavel.android.merchanthelper.common.CommonConfig;

/**
 * 透明状态栏着色：在 decor view 顶部放一条状态栏高度的色块，内容从它下方开始。
 */
public class StatusBarTintManager {

	private View tintView;
	private View content;

	public StatusBarTintManager(Activity activity) {
		tintView = new View(activity);
		tintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				CommonConfig.statusBarHeight, Gravity.TOP));
		tintView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
		content = activity.findViewById(android.R.id.content);
	}

	/** 透明状态栏从 KitKat 起才有 */
	public void setStatusBarTintEnabled(boolean enabled) {
		boolean on = enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		tintView.setVisibility(on ? View.VISIBLE : View.GONE);
		content.setPadding(0, on ? tintView.getLayoutParams().height : 0, 0, 0);
	}

	public void setTintResource(int colorRes) {
		tintView.setBackgroundResource(colorRes);
	}
}
