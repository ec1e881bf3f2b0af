/*
 * Full-screen splash screen that waits two seconds and then hands off to StartupNavigator. It
 * passes along whether the guide was already shown for this app version. That flag is read from
 * the Settings preferences under once_show_guide plus MApplication.versionDigits, the same key
 * GuidePageActivity sets to true.
 */
package com.obtavel.android.merchanthelper.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.obtavel.android.merchanthelper.MApplication;
import com.obtavel.android.merchanthelper.R;

public class FirstActivity extends Activity {

	private SharedPreferences prefs;

	private MApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.first);

		app = MApplication.getInstance();
		prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
		boolean guideShown = prefs.getBoolean("once_show_guide" + MApplication.versionDigits, false);
		Handler handler = new Handler();
		// Once the 2000 ms delay ends, the navigator starts the next screen and finishes this one.
		handler.postDelayed(new StartupNavigator(this, guideShown), 2000);

		com.umeng.analytics.MobclickAgent.setDebugMode(false);
		com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the whole process, so the pending delayed navigation never runs.
			System.exit(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
