/*
 * Main tabbed screen that builds a FragmentSwitcher over content_frame with three registered tabs
 * and opens the shop tab first. On creation it requests version info unless the check_update flag
 * for this app version is set; UpdateDialogListener sets that flag when the prompt is cancelled.
 * Back needs two presses: the first shows a toast and schedules exitResetTask three seconds later,
 * and the second finishes.
 */
package com.obtavel.android.merchanthelper.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obtavel.android.merchanthelper.MApplication;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common.FragmentSwitcher;
import com.obtavel.android.merchanthelper.common.TabView;
import com.obtavel.android.merchanthelper.good.view.GoodMainFragment;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.personal.PersonalMainFragment;
import com.obtavel.android.merchanthelper.personal.api.ApiUrl;
import com.obtavel.android.merchanthelper.shop.ShopMainFragment;

public class MainActivity extends BaseActivity {
	MApplication app;
	boolean backPressed = false;
	public FragmentSwitcher switcher;

	private TabView tabView;

	/**
	 * Handler given to the switcher; MainHandler ignores every message it receives.
	 */
	private Handler handler = new MainHandler(this);
	private Runnable exitResetTask = new ExitResetTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragments();
		setup();
	}

	private void initFragments() {
		setContentView(R.layout.activity_main);
		app = (MApplication) getApplication();
		switcher = new FragmentSwitcher(this, R.id.content_frame, handler, app);
		// The tab bar is a fragment declared in the layout, so it only exists after setContentView
		// above.
		tabView = (TabView) getSupportFragmentManager().findFragmentById(R.id.fgTab);
		switcher.addTab("PERSONAL_KEY", PersonalMainFragment.class, "PersonalMainFragment");
		switcher.addTab("SHOP_KEY", ShopMainFragment.class, "ShopMainFragment");
		switcher.addTab("GOOD_KEY", GoodMainFragment.class, "GoodMainFragment");
		selectTab(0);
	}

	private void setup() {
		checkUpdate();
	}

	/**
	 * Detaches all fragments, marks the tab, then shows the fragment for index: 0 gives SHOP_KEY
	 * and 1 gives GOOD_KEY. Index 2 attaches no fragment, and any other index leaves everything
	 * detached.
	 */
	private void selectTab(int index) {
		switcher.detachAll();
		tabView.selectTab(index);
		switch (index) {
		case 0:
			switcher.switchTo("SHOP_KEY");
			com.umeng.analytics.MobclickAgent.onEvent(this, "tab", "shouye");
			break;
		case 1:
			switcher.switchTo("GOOD_KEY");
			com.umeng.analytics.MobclickAgent.onEvent(this, "tab", "shangpin");
			break;
		case 2:
			switcher.detachAll();
			tabView.selectTab(index);
			com.umeng.analytics.MobclickAgent.onEvent(this, "tab", "my");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void checkUpdate() {
		SharedPreferences prefs = getSharedPreferences("check_update", Context.MODE_PRIVATE);
		// The key includes versionDigits, so the check runs again after each app version change.
		boolean updated = prefs.getBoolean("update" + MApplication.versionDigits, false);
		if (!updated) {
			String url = ApiUrl.getVersionInfoUrl("appId=34", null);
			// The callbacks receive this activity and the preferences, which lets the update
			// dialog store the flag.
			ApiClient.request(url, new UpdateCallback(this,prefs), new UpdateErrorCallback(this));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backPressed) {
				backPressed = true;
				Toast.makeText(this, getString(R.string.main_exit), Toast.LENGTH_SHORT).show();
				// The reset task runs through a new main-thread Handler three seconds later.
				new Handler().postDelayed(exitResetTask, 3 * 1000);
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
