/*
 * Shared base for the app's screens. On creation it colors the status bar with main_color, using a
 * translucent bar on KitKat and a directly set bar color on Lollipop and later. It then wraps the
 * screen in a swipe-back layout unless the running task's top activity is MainActivity or LogIn.
 * Every resume and pause is also reported to the analytics agent. Subclasses call super.onCreate
 * before setContentView, so this setup runs first.
 */
package com.obtavel.android.merchanthelper.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common.CommonConfig;
import com.obtavel.android.merchanthelper.common2.StatusBarTintManager;
import com.obtavel.android.merchanthelper.view.SwipeBackLayout;

public class BaseActivity extends FragmentActivity {

	protected Window window;
	protected StatusBarTintManager statusBarTint;
	private SwipeBackLayout swipeBackLayout;

	public BaseActivity() {
		window = getWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setStatusBarTranslucent(true);
		}
		statusBarTint = new StatusBarTintManager(this);
		statusBarTint.setStatusBarTintEnabled(true);
		statusBarTint.setTintResource(R.color.main_color);
		
		// Reads the top activity of the running task; for any class name other than the two
		// compared below, swipe-back is enabled.
		ActivityManager am = (ActivityManager) this.getSystemService(this.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String name = cn.getClassName();
		if(!name.equals("com.obtavel.android.merchanthelper.ui.MainActivity") && !name.equals("com.obtavel.android.merchanthelper.personal.LogIn")){
			enableSwipeBack(BaseActivity.this);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setStatusBarTranslucent(boolean on) {
		Window win = this.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);

		// On Lollipop and later the translucent flag is cleared again. The layout flags let
		// content draw behind the status bar, and the bar color is set directly, so the on
		// argument leaves the flag cleared either way.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.main_color));
		}
	}
	
	private void enableSwipeBack(Activity activity) {
		// Wraps the activity's view in a SwipeBackLayout whose edge size is the full screen width
		// kept in CommonConfig.
		swipeBackLayout = new SwipeBackLayout(activity);
		swipeBackLayout.attachToActivity(activity);
		swipeBackLayout.setEdgeTrackingEnabled(1);
		swipeBackLayout.setEdgeSize(CommonConfig.screenWidth);
		swipeBackLayout.setEnableGesture(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause calls are paired with the analytics agent so it can measure time spent
		// on each screen.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
}
