/*
 * Robolectric tests that drive the app as a user would. The splash screen hands off to the feature
 * guide or to login, the guide leads to login, and login opens the main screen. From the shop home
 * the tests exercise the share screen and the store web page, then check the routing, version and
 * timing rules underneath. Time is stepped with idle, while work that finishes off the main thread
 * is awaited with AppRun.waitUntil. splashAndWait launches and waits out the splash, shopHome logs
 * in and waits until the home has a shop name, and dialog and enter find views the tests then
 * click. Tests that change MApplication.versionDigits or the user_info preferences rely on those
 * values to decide whether the guide and the update dialog show.
 */
package com.obtavel.android.merchanthelper.ui;

import static com.obtavel.android.merchanthelper.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.android.merchanthelper.AppRun;
import com.obtavel.android.merchanthelper.MApplication;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common.CommonConfig;
import com.obtavel.android.merchanthelper.common2.StorageUtil;
import com.obtavel.android.merchanthelper.personal.LogIn;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.share.ShareChoiceActivity;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Start, feature guide, log in, main screen, share and web page run from the start, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Runs every main-looper task due within ms of simulated time, so the splash delay and the
	 * back-press window are crossed without real waiting.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Launches the splash as the launcher would and idles 2000 ms, which
	 * startWaitsOutTheSplashThenOpensTheGuide shows is past the splash delay. It then returns the
	 * activity the splash started: the guide, or LogIn once the guide has been seen for this
	 * version.
	 */
	static Activity splashAndWait() {
		Activity splash = AppRun.start(FirstActivity.class, new Intent(Intent.ACTION_MAIN));
		idle(2000);
		return AppRun.next(splash);
	}

	/**
	 * Looks through every dialog Robolectric has recorded as shown and returns the first one still
	 * showing whose decor view text, as AppRun.tree collects it, contains text; null means none,
	 * which the update tests assert after a cancel.
	 */
	static Dialog dialog(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && AppRun.tree(d.getWindow().getDecorView()).contains(text)) {
				return d;
			}
		}
		return null;
	}

	/** The main screen after logging in, with the shop home loaded from the stand-in. */
	static MainActivity shopHome() throws Exception {
		AppRun.resetShop();
		MainActivity main = (MainActivity) AppRun.login("shopdemo", "demo1234");
		TextView name = (TextView) main.findViewById(R.id.shop_main_name);
		// The shop name is filled only once the home info arrives, so waiting on it ensures the
		// share title and store URL that later steps read are present.
		AppRun.waitUntil(() -> name.getText().length() > 0);
		return main;
	}

	/**
	 * ViewPager keeps only the pages near the current one as children, and not in page order, so
	 * the enter button is searched for among the children rather than taken by page index; null if
	 * no child shows it.
	 */
	static View enter(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View into = pager.getChildAt(i).findViewById(R.id.once_into);
			if (into.getVisibility() == View.VISIBLE) {
				return into;
			}
		}
		return null;
	}

	@Test
	public void startWaitsOutTheSplashThenOpensTheGuide() {
		Activity splash = AppRun.start(FirstActivity.class, new Intent(Intent.ACTION_MAIN));
		// Launching the splash alone, before any idling, has already measured the screen, created
		// the image and user-info folders and initialised the image loader.
		assertTrue(CommonConfig.screenWidth > 0);
		assertTrue(new File(StorageUtil.getImageDir()).isDirectory());
		assertTrue(new File(StorageUtil.getUserInfoDir()).isDirectory());
		assertTrue(ImageLoader.getInstance().isInited());
		// After 1900 ms nothing has started, and the next 100 ms cross the splash delay, so the
		// guide opens after 1900 ms and by 2000 ms and the splash finishes itself.
		idle(1900);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		idle(100);
		assertTrue(AppRun.next(splash) instanceof GuidePageActivity);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void guidePagesThenFlingOnTheLastLeadsToLogin() {
		GuidePageActivity guide = (GuidePageActivity) splashAndWait();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.focusPager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// Page index 1 checks the second indicator dot, so the dots follow the pager.
		assertEquals(R.id.focusPoint2, ((android.widget.RadioGroup) guide.findViewById(R.id.focusPoint)).getCheckedRadioButtonId());
		pager.setCurrentItem(3);
		// On the last page the skip control is hidden, leaving the fling or the enter button as
		// the way on.
		assertEquals(View.INVISIBLE, guide.findViewById(R.id.click_skip).getVisibility());
		// A right-to-left fling on the last page, from x 300 to 60 in 40 ms, has no page to move
		// to; the guide treats it as finishing, closing itself and opening LogIn.
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 60, 200, 0));
		assertTrue(guide.isFinishing());
		assertTrue(AppRun.next(guide) instanceof LogIn);
		// shown once for this version: the next start goes straight to login
		assertTrue(splashAndWait() instanceof LogIn);
	}

	@Test
	public void loginStoresTheUserAndOpensTheMainScreen() throws Exception {
		AppRun.resetShop();
		Activity main = AppRun.login("shopdemo", "demo1234");
		assertTrue(main instanceof MainActivity);
		Context app = RuntimeEnvironment.getApplication();
		// UserPrefs reads back the merchant id, shop name and picture URL saved from the login
		// answer.
		assertEquals("10001", UserPrefs.getMerchantId(app));
		assertEquals("示例数码专营店", UserPrefs.getShopName(app));
		assertEquals("http://api.shop.example/img/shop1_160x160.png", UserPrefs.getShopPic(app));
	}

	@Test
	public void tabsUpdateDialogAndDoubleBack() throws Exception {
		MainActivity main = shopHome();
		android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
		// Fragments are looked up by tag, so these names must match the tags MainActivity adds
		// them under; each tab click shows its own fragment and hides the shop one.
		assertTrue(fm.findFragmentByTag("ShopMainFragment").isVisible());
		main.findViewById(R.id.ll_good).performClick();
		assertTrue(fm.findFragmentByTag("GoodMainFragment").isVisible());
		assertFalse(fm.findFragmentByTag("ShopMainFragment").isVisible());
		main.findViewById(R.id.ll_personal).performClick();
		assertTrue(fm.findFragmentByTag("PersonalMainFragment").isVisible());
		main.findViewById(R.id.ll_shop).performClick();
		assertTrue(fm.findFragmentByTag("ShopMainFragment").isVisible());

		// The update dialog appears only after the version check answers, hence the wait; its OK
		// button opens the download page with ACTION_VIEW and dismisses the dialog.
		AppRun.waitUntil(() -> dialog("发现新版本 1.1.0") != null);
		Dialog update = dialog("发现新版本 1.1.0");
		update.findViewById(R.id.my_dialog_ok).performClick();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://api.shop.example/page/download", download.getDataString());
		assertFalse(update.isShowing());

		// The first back press only shows the exit toast, and a second press within the window
		// finishes the activity; secondBackOnlyQuitsWithinThreeSeconds covers the timing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.main_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void shareGivesTheChooserTitleTextAndUrl() throws Exception {
		MainActivity main = shopHome();
		main.findViewById(R.id.shop_main_share).performClick();
		ShareChoiceActivity share = (ShareChoiceActivity) AppRun.next(main);
		// The share screen's title is a slogan followed by the shop name.
		assertEquals("一家只卖正品的数码商铺~示例数码专营店",
				((TextView) share.findViewById(R.id.share_choice_title)).getText().toString());
		// Confirming puts an ACTION_SEND inside a chooser intent, with the title as subject and
		// the title, a space and the shop URL as text; the share screen then finishes itself.
		share.findViewById(R.id.share_choice_ok).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("一家只卖正品的数码商铺~示例数码专营店", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("一家只卖正品的数码商铺~示例数码专营店 http://api.shop.example/page/shop10001",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());
	}

	@Test
	public void webPageTitleShareTelErrorAndRetry() throws Exception {
		MainActivity main = shopHome();
		main.findViewById(R.id.shop_main_checkstore).performClick();
		MyWebActivity web = (MyWebActivity) AppRun.next(main);
		// The web page takes its title from the shop name and loads the shop URL.
		assertEquals("示例数码专营店", ((TextView) web.findViewById(R.id.title)).getText().toString());
		WebView webView = (WebView) web.findViewById(R.id.myweb);
		assertEquals("http://api.shop.example/page/shop10001", shadowOf(webView).getLastLoadedUrl());
		// the host's web engine reports the load and a failure, then a tap retries
		WebViewClient client = shadowOf(webView).getWebViewClient();
		DataStatusView status = (DataStatusView) web.findViewById(R.id.data_status);
		// An error reported between start and finish must survive onPageFinished: the status view
		// stays visible in ERROR rather than being hidden when the load ends.
		client.onPageStarted(webView, "http://api.shop.example/page/shop10001", null);
		client.onReceivedError(webView, -2, "net", "http://api.shop.example/page/shop10001");
		client.onPageFinished(webView, "http://api.shop.example/page/shop10001");
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals(DataStatusView.Status.ERROR, status.getCurrentStatus());
		// Tapping the error view reloads the page exactly once; a later start and finish with no
		// error in between hides the view (GONE).
		status.performClick();
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		client.onPageStarted(webView, "http://api.shop.example/page/shop10001", null);
		client.onPageFinished(webView, "http://api.shop.example/page/shop10001");
		assertEquals(View.GONE, status.getVisibility());

		// Returning true means the page handles a tel: link itself instead of loading it: it asks
		// for confirmation, and OK starts ACTION_CALL with the same tel: URI.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4008000000"));
		Dialog call = dialog("确定拨打电话：4008000000");
		call.findViewById(R.id.my_dialog_ok).performClick();
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4008000000", dial.getDataString());

		// back walks the page history before it closes the page
		shadowOf(webView).setCanGoBack(true);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(web.isFinishing());

		// The title bar's right button shares too, but here the text is the page title, a space
		// and the URL, without the slogan the shop home puts before the name.
		web.findViewById(R.id.title_right).performClick();
		ShareChoiceActivity share = (ShareChoiceActivity) AppRun.next(web);
		share.findViewById(R.id.share_choice_ok).performClick();
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("示例数码专营店 http://api.shop.example/page/shop10001", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void startupNavigatorRoutes() {
		Context app = RuntimeEnvironment.getApplication();
		FirstActivity splash = AppRun.start(FirstActivity.class, new Intent(Intent.ACTION_MAIN));
		// With false the navigator starts the guide with open_about false. With true it starts
		// LogIn until user_info holds a merchantId, and MainActivity after that.
		// getNextStartedActivity removes the intent it returns, so each assertion reads the intent
		// from the run just before it.
		new StartupNavigator(splash, false).run();
		Intent guide = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
		assertFalse(guide.getBooleanExtra("open_about", true));
		new StartupNavigator(splash, true).run();
		assertEquals(LogIn.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		app.getSharedPreferences("user_info", 0).edit().putString("merchantId", "10001").commit();
		new StartupNavigator(splash, true).run();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guideShowsOncePerVersionAndFromAboutJustCloses() {
		GuidePageActivity guide = (GuidePageActivity) splashAndWait();
		// Skipping from the first page also leads to LogIn and marks the guide as seen, so the
		// next launch goes straight to LogIn.
		guide.findViewById(R.id.click_skip).performClick();
		assertTrue(AppRun.next(guide) instanceof LogIn);
		assertTrue(splashAndWait() instanceof LogIn);
		// Raising MApplication.versionDigits makes the guide show again, so the seen mark is tied
		// to the version.
		MApplication.versionDigits = "110";
		assertTrue(splashAndWait() instanceof GuidePageActivity);

		// With a merchant stored and open_about set, entering from the last page only closes the
		// guide and starts no activity.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("merchantId", "10001").commit();
		guide = AppRun.start(GuidePageActivity.class, new Intent().putExtra("open_about", true));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.focusPager);
		pager.setCurrentItem(3);
		enter(pager).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void loginRefusals() throws Exception {
		AppRun.resetShop();
		LogIn logIn = AppRun.start(LogIn.class, new Intent());
		EditText user = (EditText) logIn.findViewById(R.id.user_name);
		EditText password = (EditText) logIn.findViewById(R.id.user_password);
		View button = logIn.findViewById(R.id.log_in_btn);
		// With both fields empty the button does nothing and shows no toast, while whitespace-only
		// input gets log_in_wrong, so empty and blank input are handled differently.
		button.performClick();
		assertNull(toast());
		user.setText(" ");
		password.setText(" ");
		button.performClick();
		assertEquals(logIn.getString(R.string.log_in_wrong), toast());

		user.setText("shopdemo");
		password.setText("wrong");
		button.performClick();
		// The server refuses a wrong password only after a round trip, so the test waits for the
		// toast carrying its message; the screen stays open and nothing is stored as logged in.
		AppRun.waitUntil(() -> "用户名或密码错误".equals(toast()));
		assertFalse(logIn.isFinishing());
		assertFalse(UserPrefs.isLoggedIn(logIn));

		// With no active network even the correct password is refused at once with net_error,
		// before any answer could arrive, so no waiting is needed.
		shadowOf((ConnectivityManager) logIn.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		password.setText("demo1234");
		button.performClick();
		assertEquals(logIn.getString(R.string.net_error), toast());
		assertFalse(logIn.isFinishing());
	}

	@Test
	public void updateCancelIsRememberedPerVersion() throws Exception {
		MainActivity main = shopHome();
		AppRun.waitUntil(() -> dialog("发现新版本") != null);
		// Cancel dismisses the dialog without opening the download page.
		dialog("发现新版本").findViewById(R.id.my_dialog_cancel).performClick();
		assertNull(dialog("发现新版本"));
		assertNull(shadowOf(main).getNextStartedActivity());
		// A fresh MainActivity for the same version must not show the dialog again. After the home
		// loads, a 300 ms real sleep and a 100 ms idle give a late dialog time to appear before
		// the test asserts there is none.
		MainActivity again = AppRun.start(MainActivity.class, new Intent());
		TextView name = (TextView) again.findViewById(R.id.shop_main_name);
		AppRun.waitUntil(() -> name.getText().length() > 0);
		Thread.sleep(300);
		idle(100);
		assertNull(dialog("发现新版本"));
		// Raising the version digits brings the dialog back, so a cancel is remembered for one
		// version only.
		MApplication.versionDigits = "110";
		AppRun.start(MainActivity.class, new Intent());
		AppRun.waitUntil(() -> dialog("发现新版本") != null);
	}

	@Test
	public void secondBackOnlyQuitsWithinThreeSeconds() throws Exception {
		MainActivity main = shopHome();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// After 3000 ms the first press has expired, so the next press counts as a new first press
		// and only toasts. A press 2900 ms after that quits, which puts the end of the window
		// after 2900 ms and by 3000 ms.
		idle(3000);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		idle(2900);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
