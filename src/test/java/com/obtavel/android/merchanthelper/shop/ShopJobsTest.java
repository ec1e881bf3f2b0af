/*
 * Runs the shop home, one-key refresh, health check and shop analysis through a real login for
 * each of several demo users, then checks the formatting and scan-timing rules directly on the
 * fragment and activity fields. home is the shared entry: it turns off the update offer in prefs,
 * logs in, and waits for the home's data. refresh and period then wrap the taps whose results
 * arrive asynchronously. Each test calls AppRun.resetShop first, so refresh counts and first-visit
 * tips start fresh.
 */
package com.obtavel.android.merchanthelper.shop;

import static com.obtavel.android.merchanthelper.AppRun.text;
import static com.obtavel.android.merchanthelper.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obtavel.android.merchanthelper.AppRun;
import com.obtavel.android.merchanthelper.MApplication;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.order.MyOrderActivity;
import com.obtavel.android.merchanthelper.share.BaseItem;
import com.obtavel.android.merchanthelper.share.ShareChoiceActivity;
import com.obtavel.android.merchanthelper.shop.model.HealthCheck;
import com.obtavel.android.merchanthelper.shop.view.RoundProgressBar;
import com.obtavel.android.merchanthelper.ui.MainActivity;
import com.obtavel.android.merchanthelper.ui.MyWebActivity;
import com.obtavel.android.merchanthelper.view.DataStatusView.Status;
import com.obtavel.android.merchanthelper.view.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Shop home, one-key refresh, health check and shop analysis, each run from
 * the main screen after login against the stand-in; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	/** Logs in (the update offer declined before) and waits for the shop home's figures. */
	static Activity home(String user) throws Exception {
		// Marks the update offer for this version as already declined in the check_update prefs,
		// so no update dialog is shown over the home's own dialogs.
		RuntimeEnvironment.getApplication().getSharedPreferences("check_update", 0).edit()
				.putBoolean("update" + MApplication.versionDigits, true).commit();
		Activity main = AppRun.login(user, "demo1234");
		// The status view goes to GONE once the shop data is bound, so later text checks see the
		// loaded figures.
		AppRun.waitUntil(() -> main.findViewById(R.id.data_status).getVisibility() == View.GONE);
		return main;
	}

	/** Taps the one-key refresh; returns the dialog of the state the stand-in answers. */
	static MyDialog refresh(Activity main) {
		// The last dialog is recorded before the tap so the wait can tell when a new MyDialog
		// appears; dialogs of other types shown in between are skipped.
		Dialog before = ShadowDialog.getLatestDialog();
		main.findViewById(R.id.shop_main_refresh).performClick();
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MyDialog);
		return (MyDialog) ShadowDialog.getLatestDialog();
	}

	/** Picks period t (0 yesterday, 1 seven days, 2 thirty days) of an analysis tab; returns its page once loaded. */
	static View period(Activity analysis, int group, int container, int t) {
		((RadioGroup) analysis.findViewById(group)).getChildAt(t).performClick();
		// Tab t's page is the container's child t. The wait needs it both visible and loaded,
		// because selecting a period can show the page before its data arrives.
		View page = ((ViewGroup) analysis.findViewById(container)).getChildAt(t);
		AppRun.waitUntil(() -> page.isShown() && page.findViewById(R.id.data_status).getVisibility() == View.GONE);
		return page;
	}

	@Test
	public void shopHome() throws Exception {
		AppRun.resetShop();
		Activity main = home("shopdemo");
		View root = main.getWindow().getDecorView();
		assertEquals("示例数码专营店", text(root, R.id.shop_main_name));
		assertTrue(main.findViewById(R.id.shop_main_z).isShown());
		ViewGroup stars = main.findViewById(R.id.shop_main_rating);
		// Three rating children with the third drawn from R.drawable.x show how the shop's level
		// is turned into icons.
		assertEquals(3, stars.getChildCount());
		assertEquals(R.drawable.x, shadowOf(stars.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(Arrays.asList("3", "128", "21", "12.3万", "剩余5次"), Arrays.asList(text(root, R.id.shop_main_today_order),
				text(root, R.id.shop_main_user), text(root, R.id.shop_main_seven_order), text(root, R.id.shop_main_sales),
				text(root, R.id.shop_main_refresh_remaining)));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.shop_main_refresh_ago_tip), text(tip, R.id.my_dialog_content));
		tip.findViewById(R.id.my_dialog_button).performClick();
		assertFalse(tip.isShowing());

		// Each row holds the tile id, the activity it must open, and the "position" extra
		// expected, or null where that extra isn't checked.
		Object[][] tiles = { { R.id.shop_main_share, ShareChoiceActivity.class, null },
				{ R.id.shop_main_checkstore, MyWebActivity.class, null },
				{ R.id.shop_main_healthcheck, HealthCheckActivity.class, null },
				{ R.id.shop_main_today_order_layout, MyOrderActivity.class, null },
				{ R.id.shop_main_myorder, MyOrderActivity.class, null },
				{ R.id.shop_main_user_layout, ShopAnalysisActivity.class, 0 },
				{ R.id.shop_main_analysis, ShopAnalysisActivity.class, 0 },
				{ R.id.shop_main_seven_order_layout, ShopAnalysisActivity.class, 1 },
				{ R.id.shop_main_sales_layout, ShopAnalysisActivity.class, 1 } };
		for (Object[] tile : tiles) {
			main.findViewById((Integer) tile[0]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
			if (tile[2] != null) {
				assertEquals(tile[2], intent.getIntExtra("position", -1));
			} else if (tile[1] == ShareChoiceActivity.class) {
				assertEquals("http://api.shop.example/page/shop10001",
						((BaseItem) intent.getSerializableExtra("share_ittem")).getShareUrl());
			} else if (tile[1] == MyWebActivity.class) {
				assertEquals("http://api.shop.example/page/shop10001", intent.getStringExtra("url"));
			}
		}
		// the first-visit tip comes once
		home("shopdemo");
		// Logging in again must not show the tip again: across both logins only one distinct
		// MyDialog was ever shown.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyDialog).distinct().count());
	}

	@Test
	public void oneKeyRefresh() throws Exception {
		AppRun.resetShop();
		Activity main = home("shopdemo");
		ShadowDialog.getLatestDialog().dismiss();
		Application app = RuntimeEnvironment.getApplication();
		// Opening the goods tab once registers its receiver for "good_update_remaining"; the wait
		// makes sure it exists before the refresh broadcasts.
		main.findViewById(R.id.ll_good).performClick();
		AppRun.waitUntil(() -> !shadowOf(app).getReceiversForIntent(new Intent("good_update_remaining")).isEmpty());
		main.findViewById(R.id.ll_shop).performClick();
		MyDialog dialog = refresh(main);
		// The confirm dialog's text is built from the shop_main_dialog_refrensh_content format
		// with the two values the server returns.
		assertEquals(String.format(main.getString(R.string.shop_main_dialog_refrensh_content), "30", "4"),
				text(dialog, R.id.my_dialog_content));
		assertEquals("剩余5次", text(main.getWindow().getDecorView(), R.id.shop_main_refresh_remaining));
		dialog.findViewById(R.id.my_dialog_ok).performClick();
		// The remaining count drops from 5 to 4 only after confirming, and the last broadcast
		// carries the new count, "4", as its "number" extra.
		AppRun.waitUntil(() -> "剩余4次".equals(text(main.getWindow().getDecorView(), R.id.shop_main_refresh_remaining)));
		assertEquals("刷新成功", toast());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent update = sent.get(sent.size() - 1);
		assertEquals("4", update.getStringExtra("number"));
		// the goods screen (opened once) listens for it
		assertTrue(shadowOf(app).getReceiversForIntent(update).stream()
				.anyMatch(r -> r.getClass().getName().endsWith("good.view.GoodListBroadcastReceiver")));
	}

	@Test
	public void refreshStates() throws Exception {
		AppRun.resetShop();
		Activity main = home("shopdemo");
		// A first refresh is confirmed, and its toast is awaited so the second tap sees the
		// refreshed state.
		refresh(main).findViewById(R.id.my_dialog_ok).performClick();
		AppRun.waitUntil(() -> ShadowToast.getLatestToast() != null);
		MyDialog dialog = refresh(main);
		assertEquals(main.getString(R.string.shop_main_dialog_time_tip), text(dialog, R.id.my_dialog_content));
		// A second refresh is refused with the time tip, shows the last refresh time as yyyy-MM-dd
		// HH:mm:ss, and hides the OK button.
		assertTrue(text(dialog, R.id.my_dialog_tip).matches("上次刷新时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertFalse(dialog.findViewById(R.id.my_dialog_ok).isShown());

		// With no refreshes left, the dialog gives the count tip and the home shows zero
		// remaining.
		main = home("emptyshop");
		dialog = refresh(main);
		assertEquals(main.getString(R.string.shop_main_dialog_num_tip), text(dialog, R.id.my_dialog_content));
		assertEquals("剩余0次", text(main.getWindow().getDecorView(), R.id.shop_main_refresh_remaining));

		// A frozen shop's refresh dialog gives the sign message, and its single button closes it.
		main = home("frozenshop");
		dialog = refresh(main);
		assertEquals(main.getString(R.string.shop_main_dialog_refrensh_sign), text(dialog, R.id.my_dialog_content));
		dialog.findViewById(R.id.my_dialog_button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shopHomeStatesAndRetry() throws Exception {
		AppRun.resetShop();
		Activity main = home("frozenshop");
		Dialog freeze = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.shop_main_freeze_ago_tip), text(freeze, R.id.my_dialog_content));
		assertTrue(freeze.isShowing());
		// A frozen shop shows a single lv0 rating icon and hides shop_main_z.
		ViewGroup stars = main.findViewById(R.id.shop_main_rating);
		assertEquals(1, stars.getChildCount());
		assertEquals(R.drawable.lv0, shadowOf(stars.getChildAt(0).getBackground()).getCreatedFromResId());
		assertFalse(main.findViewById(R.id.shop_main_z).isShown());

		home("emptyshop");
		Context app = RuntimeEnvironment.getApplication();
		// The stored merchant id is overwritten with "1", for which the shop request fails, so a
		// new MainActivity ends in the ERROR status.
		app.getSharedPreferences("user_info", 0).edit().putString("merchantId", "1").commit();
		Activity broken = AppRun.start(com.obtavel.android.merchanthelper.ui.MainActivity.class, new Intent());
		ShopMainFragment shop = (ShopMainFragment) ((FragmentActivity) broken).getSupportFragmentManager()
				.findFragmentByTag("ShopMainFragment");
		AppRun.waitUntil(() -> shop.statusView.getCurrentStatus() == Status.ERROR);
		// share and the shop page wait for the shop's data
		broken.findViewById(R.id.shop_main_share).performClick();
		// Without shop data, share and the shop page start nothing.
		broken.findViewById(R.id.shop_main_checkstore).performClick();
		assertNull(shadowOf(broken).getNextStartedActivity());
		// With a valid id stored, tapping the error view reloads: it shows LOADING straight away
		// and hides itself once the new shop's data is bound.
		app.getSharedPreferences("user_info", 0).edit().putString("merchantId", "10003").commit();
		shop.statusView.performClick();
		assertEquals(Status.LOADING, shop.statusView.getCurrentStatus());
		AppRun.waitUntil(() -> shop.statusView.getVisibility() == View.GONE);
		assertEquals("新开小店", text(shop.rootView, R.id.shop_main_name));
		assertFalse(shop.rootView.findViewById(R.id.shop_main_rating).isShown());
	}

	/** Leaving the main screen before the shop's data arrives lets the answer go. */
	@Test
	public void shopHomeLeftBeforeItsData() throws Exception {
		AppRun.resetShop();
		home("shopdemo");
		// The activity is created and started but never resumed, then stopped and destroyed while
		// the shop request is still running.
		ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).create().start();
		ShopMainFragment shop = (ShopMainFragment) run.get().getSupportFragmentManager().findFragmentByTag("ShopMainFragment");
		run.stop().destroy();
		// The answer must still reach the fragment's shopData without throwing, even though its
		// screen is gone.
		AppRun.waitUntil(() -> shop.shopData != null);
	}

	@Test
	public void salesMoneyFormat() throws Exception {
		AppRun.resetShop();
		FragmentActivity main = (FragmentActivity) home("shopdemo");
		ShopMainFragment shop = (ShopMainFragment) main.getSupportFragmentManager().findFragmentByTag("ShopMainFragment");
		// Below 100000 the amount is shown as given; from 100000 it is shown in 万 with one decimal
		// and a trailing .0 dropped. For example 123456/10000 = 12.3456 shows 12.3万, and 1049999
		// gives 104.9999, which rounds to 105.0 and shows 105万.
		String[][] cases = { { "99999.5", "99999.5" }, { "100000", "10万" }, { "123456", "12.3万" }, { "150000", "15万" },
				{ "1049999", "105万" } };
		for (String[] c : cases) {
			shop.shopData.setWeekSaleMoney(c[0]);
			shop.bindShopData();
			assertEquals(c[1], text(shop.rootView, R.id.shop_main_sales));
		}
		// where the decimal separator is a comma
		Locale.setDefault(Locale.GERMANY);
		shop.shopData.setWeekSaleMoney("150000");
		shop.bindShopData();
		assertEquals("15万", text(shop.rootView, R.id.shop_main_sales));
	}

	@Test
	public void healthCheck() throws Exception {
		AppRun.resetShop();
		Activity main = home("shopdemo");
		main.findViewById(R.id.shop_main_healthcheck).performClick();
		HealthCheckActivity check = (HealthCheckActivity) AppRun.next(main);
		ViewGroup items = check.findViewById(R.id.health_check_content);
		// Records the counter shown when the first item appears; a value below 85 proves items are
		// added while the count is still rising, not after it ends.
		int[] counterAtFirstItem = { -1 };
		AppRun.waitUntil(() -> {
			if (counterAtFirstItem[0] < 0 && items.getChildCount() > 0) {
				counterAtFirstItem[0] = Integer.parseInt(check.branchView.getText().toString());
			}
			return items.getChildCount() == 4 && "85".equals(check.branchView.getText().toString());
		});
		assertTrue(counterAtFirstItem[0] < 85);
		// The final score of 85 must match both the counter text and the ring's progress, with all
		// four items listed.
		assertEquals(85, check.progressBar.getProgress());
		assertEquals("已为您检测4项", text(check.getWindow().getDecorView(), R.id.health_check_title));
		assertEquals("商品信息完整度", text(items.getChildAt(0), R.id.health_check_item_name));
		assertEquals("15分", text(items.getChildAt(2), R.id.health_check_item_score));
	}

	@Test
	public void healthCheckNetErrorAndFullScore() throws Exception {
		AppRun.resetShop();
		Activity main = home("emptyshop");
		ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// With no active network, the check opens straight into NET_ERROR, and tapping it again
		// stays there while offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		main.findViewById(R.id.shop_main_healthcheck).performClick();
		HealthCheckActivity check = (HealthCheckActivity) AppRun.next(main);
		assertEquals(Status.NET_ERROR, check.statusView.getCurrentStatus());
		check.statusView.performClick();
		assertEquals(Status.NET_ERROR, check.statusView.getCurrentStatus());
		// Once the network is restored, a tap starts loading. This shop's full score runs the ring
		// to 100 and ends in CHECK_SUCCESS.
		shadowOf(manager).setActiveNetworkInfo(network);
		check.statusView.performClick();
		assertEquals(Status.LOADING, check.statusView.getCurrentStatus());
		AppRun.waitUntil(() -> check.progressBar.getProgress() == 100);
		assertEquals(Status.CHECK_SUCCESS, check.statusView.getCurrentStatus());
		assertTrue(check.statusView.isShown());
	}

	/** The scan posts item k when the counter reaches k * (score / items), none when that is 0. */
	@Test
	public void scanItemTiming() throws Exception {
		// Item k is posted when the counter reaches k times the step score/items. So score 10 with
		// 3 items gives a step of 3 and posts at 3, 6 and 9; score 2 with 3 items gives a step of
		// 0 and posts none; and no items post none.
		assertEquals(Arrays.asList("1@3", "2@6", "3@9"), scan(10, 3));
		assertEquals(Collections.emptyList(), scan(2, 3));
		assertEquals(Collections.emptyList(), scan(80, 0));
	}

	static List<String> scan(int score, int itemCount) throws Exception {
		// The activity is constructed directly without a lifecycle, and only the fields
		// scheduleItems reads are set.
		HealthCheckActivity check = new HealthCheckActivity();
		// Synchronized so the list can be read by the test while captures are added from whatever
		// thread sends the messages.
		List<String> posted = Collections.synchronizedList(new ArrayList<>());
		check.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				// Messages of kind 2 are recorded with their position and the counter value at
				// send time. Returning true without dispatching means nothing in the activity acts
				// on them.
				if (msg.what == 2) {
					posted.add(msg.getData().getInt("position") + "@" + check.checkedCount);
				}
				return true;
			}
		};
		check.progressBar = new RoundProgressBar(RuntimeEnvironment.getApplication());
		check.scanPercent = score;
		// nCopies repeats one HealthCheck instance; only the item count matters to the timing.
		check.checkItems = new ArrayList<>(Collections.nCopies(itemCount, new HealthCheck()));
		check.scheduleItems(0);
		// Scanning ends once progress reaches the score, so every item that will be posted has
		// been posted by then.
		AppRun.waitUntil(() -> check.progressBar.getProgress() >= score);
		return posted;
	}

	@Test
	public void shopAnalysis() throws Exception {
		AppRun.resetShop();
		Activity main = home("shopdemo");
		main.findViewById(R.id.shop_main_sales_layout).performClick();
		ShopAnalysisActivity analysis = (ShopAnalysisActivity) AppRun.next(main);
		// Opening from the sales tile must land on the trading page (position 1), with its tab
		// radio checked.
		assertEquals(1, ((ViewPager) analysis.findViewById(R.id.shop_analysis_viewpager)).getCurrentItem());
		assertTrue(((RadioButton) ((RadioGroup) analysis.findViewById(R.id.shop_analysis_tag)).getChildAt(1)).isChecked());
		View day = period(analysis, R.id.trading_analysis_gruop, R.id.trading_analysis_container, 0);
		assertEquals("5298", text(day, R.id.trading_analysis_amount));
		assertEquals("8%", text(day, R.id.trading_analysis_amount_comparison));
		assertEquals("3.1%", text(day, R.id.trading_analysis_order_rate));
		View week = period(analysis, R.id.trading_analysis_gruop, R.id.trading_analysis_container, 1);
		assertEquals("12.3万", text(week, R.id.trading_analysis_amount));
		ViewGroup goods = week.findViewById(R.id.trading_analysis_good_group);
		assertEquals(3, goods.getChildCount());
		// Tapping a ranked good opens its goods page in MyWebActivity.
		goods.getChildAt(0).performClick();
		Intent page = shadowOf(analysis).getNextStartedActivity();
		assertEquals(MyWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://api.shop.example/page/goods504", page.getStringExtra("url"));

		((RadioGroup) analysis.findViewById(R.id.shop_analysis_tag)).getChildAt(0).performClick();
		assertEquals(0, ((ViewPager) analysis.findViewById(R.id.shop_analysis_viewpager)).getCurrentItem());
		day = period(analysis, R.id.visitor_analysis_gruop, R.id.visitor_analysis_container, 0);
		assertEquals("128", text(day, R.id.visitor_analysis_user));
		assertEquals(3, ((ViewGroup) day.findViewById(R.id.visitor_analysis_good_group)).getChildCount());
	}

	/** Up, down, flat and missing comparisons, and no ranked goods. */
	@Test
	public void analysisComparisons() throws Exception {
		AppRun.resetShop();
		Activity main = home("shopdemo");
		// where the decimal separator is a comma
		Locale.setDefault(Locale.GERMANY);
		main.findViewById(R.id.shop_main_user_layout).performClick();
		ShopAnalysisActivity analysis = (ShopAnalysisActivity) AppRun.next(main);
		View day = period(analysis, R.id.visitor_analysis_gruop, R.id.visitor_analysis_container, 0);
		// Each comparison picks an up, down or flat drawable by the sign of the change, with "持平"
		// as the text for no change.
		assertEquals(R.drawable.visitor_analysis_up, drawable(day, R.id.visitor_analysis_user_comparison_img));
		assertEquals(R.drawable.visitor_analysis_down, drawable(day, R.id.visitor_analysis_browse_comparison_img));
		assertEquals("5%", text(day, R.id.visitor_analysis_browse_comparison));
		View week = period(analysis, R.id.visitor_analysis_gruop, R.id.visitor_analysis_container, 1);
		assertEquals("持平", text(week, R.id.visitor_analysis_user_comparison));
		assertEquals(R.drawable.visitor_analysis_same, drawable(week, R.id.visitor_analysis_user_comparison_img));
		View month = period(analysis, R.id.visitor_analysis_gruop, R.id.visitor_analysis_container, 2);
		// Where the month has no comparison, the figure layout is made INVISIBLE and placeholder
		// images with a tip are shown instead.
		assertEquals(View.INVISIBLE, month.findViewById(R.id.visitor_analysis_user_layout).getVisibility());
		assertTrue(month.findViewById(R.id.visitor_analysis_user_layout_img).isShown());
		assertTrue(month.findViewById(R.id.visitor_analysis_browse_layout_img).isShown());
		assertTrue(month.findViewById(R.id.visitor_analysis_tip).isShown());

		((RadioGroup) analysis.findViewById(R.id.shop_analysis_tag)).getChildAt(1).performClick();
		month = period(analysis, R.id.trading_analysis_gruop, R.id.trading_analysis_container, 2);
		assertEquals("15万", text(month, R.id.trading_analysis_amount));
		assertEquals("持平", text(month, R.id.trading_analysis_amount_comparison));
	}

	/** Recreated (turned, say), each analysis tab keeps its three periods, each with its own figures. */
	@Test
	public void analysisAfterRecreation() throws Exception {
		AppRun.resetShop();
		Activity main = home("shopdemo");
		main.findViewById(R.id.shop_main_sales_layout).performClick();
		ActivityController<ShopAnalysisActivity> run = Robolectric.buildActivity(ShopAnalysisActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		period(run.get(), R.id.trading_analysis_gruop, R.id.trading_analysis_container, 1);
		run.recreate();
		ShopAnalysisActivity analysis = run.get();
		// After recreate, each tab must still hold its three period pages, each loading its own
		// figures.
		assertEquals(3, ((ViewGroup) analysis.findViewById(R.id.trading_analysis_container)).getChildCount());
		assertEquals("12.3万", text(period(analysis, R.id.trading_analysis_gruop, R.id.trading_analysis_container, 1),
				R.id.trading_analysis_amount));
		((RadioGroup) analysis.findViewById(R.id.shop_analysis_tag)).getChildAt(0).performClick();
		assertEquals(3, ((ViewGroup) analysis.findViewById(R.id.visitor_analysis_container)).getChildCount());
		assertEquals("3650", text(period(analysis, R.id.visitor_analysis_gruop, R.id.visitor_analysis_container, 2),
				R.id.visitor_analysis_user));
	}

	/**
	 * Returns the drawable resource id the view's background was created from, read through the
	 * Robolectric shadow.
	 */
	static int drawable(View root, int id) {
		return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
