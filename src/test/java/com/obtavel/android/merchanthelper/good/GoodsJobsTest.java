/*
 * Exercises the goods screens through the real UI under Robolectric. Each test starts from a reset
 * shop and a fresh login, switches to the goods tab and waits for the on-sale list. Taps, drags
 * and dialog confirmations drive the app, and AppRun.waitUntil polls for asynchronous results.
 * Activities started for a result are run by hand, and their results are fed back to main with
 * receiveResult. The fields main, onSale and asked are set by goodsTab and edit, so the helpers
 * rely on setup having run, and asked carries the edit request until editPrice returns its result.
 */
package com.obtavel.android.merchanthelper.good;

import static com.obtavel.android.merchanthelper.AppRun.text;
import static com.obtavel.android.merchanthelper.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.AppRun;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.good.model.GoodItem;
import com.obtavel.android.merchanthelper.good.view.GoodListFragment;
import com.obtavel.android.merchanthelper.ui.MainActivity;
import com.obtavel.android.merchanthelper.view.MyDialog;
import com.obtavel.android.merchanthelper.view.pullrefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Goods on sale, edit price and deleted goods (and the one-key refresh on the goods screen) from the main screen after login, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {
	private Activity main;
	private PullToRefreshListView onSale;
	/**
	 * The request captured by the last edit call; editPrice delivers the edit screen's result
	 * against it.
	 */
	private IntentForResult asked;

	@Before
	public void goodsTab() throws Exception {
		// Called before login, so both the login and the goods load see the reset data.
		AppRun.resetShop();
		main = AppRun.login("shopdemo", "demo1234");
		main.findViewById(R.id.ll_good).performClick();
		// The list does not exist until the goods fragment inflates, hence the null check before
		// reading its visibility.
		AppRun.waitUntil(() -> main.findViewById(R.id.lv_good_main) != null
				&& main.findViewById(R.id.lv_good_main).getVisibility() == View.VISIBLE);
		onSale = main.findViewById(R.id.lv_good_main);
		// An extra second of idle lets pending loads and layout finish, so rows exist as children
		// for row() and performClick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void goodsOnSale() throws Exception {
		// Names come from the adapter's GoodItem entries in adapter order, so rows that are off
		// screen count too.
		assertEquals("[华为 Mate 7 标准版, 华为 荣耀6, 小米 4 移动版, 红米 Note, 联想 A8 平板]", names(onSale).toString());
		assertEquals("5", text(main, R.id.tv_refresh_number));
		View row = row(onSale, 1);
		row.findViewById(R.id.tv_good_link).performClick();
		// Tapping link copies the good's page address to the clipboard. Share and the row itself
		// start activities, and getNextStartedActivity consumes each started intent in turn.
		assertEquals("http://api.shop.example/page/goods502",
				((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		row.findViewById(R.id.tv_good_share).performClick();
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("ShareChoiceActivity"));
		row.findViewById(R.id.good_rl_item_layout).performClick();
		assertEquals("http://api.shop.example/page/goods502", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

		// filter replaces the list with that category's goods, and the category label then shows
		// the pick.
		filter("小米");
		assertEquals("小米", text(main, R.id.tv_good_category));
		assertEquals("[小米 4 移动版, 红米 Note]", names(onSale).toString());
	}

	@Test
	public void oneKeyRefreshOnGoods() {
		// The dialog showing before the tap is kept, so the wait below only passes for a new
		// MyDialog and not for one already open after login.
		Dialog update = ShadowDialog.getLatestDialog();
		main.findViewById(R.id.ll_good_refresh).performClick();
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog() instanceof MyDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
		AppRun.waitUntil(() -> "刷新成功".equals(toast()));
		// One refresh brings the count shown from 5 down to 4.
		assertEquals("4", text(main, R.id.tv_refresh_number));
	}

	@Test
	public void editPrice() throws Exception {
		Activity edit = edit(1);
		assertEquals("华为 荣耀6", text(edit, R.id.good_name));
		assertEquals("1699", text(edit, R.id.ed_good_price));
		assertEquals("最低价：1400", text(edit, R.id.good_low_price));
		// 99 lies below the 1400-2000 range, so save is refused with a toast and the screen stays
		// open. 1599 lies inside the range and finishes the screen.
		save(edit, edit.findViewById(R.id.ed_good_price), "99");
		AppRun.waitUntil(() -> "价格不在区间内(1400-2000)".equals(toast()));
		save(edit, edit.findViewById(R.id.ed_good_price), "1599");
		AppRun.waitUntil(edit::isFinishing);
		// Results are not routed between activities started by hand, so the edit's result code and
		// intent are delivered to main against the original request.
		shadowOf(main).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("￥1599", ((TextView) row(onSale, 1).findViewById(R.id.good_price)).getText().toString());
	}

	@Test
	public void deletedGoods() throws Exception {
		// Filtering first narrows the on-sale list to two goods, so recovering one makes three.
		filter("小米");
		PullToRefreshListView deleted = deletedTab();
		assertEquals("[小米 3 联通版, 蓝牙耳机, 联想 A1 平板]", names(deleted).toString());
		// Recover moves the first deleted good back on sale, after the filtered goods. Both lists
		// change, so the wait checks both sizes.
		row(deleted, 0).findViewById(R.id.tv_good_recover).performClick();
		AppRun.waitUntil(() -> names(deleted).size() == 2 && names(onSale).size() == 3);
		assertEquals("[小米 4 移动版, 红米 Note, 小米 3 联通版]", names(onSale).toString());
		// After the recover, row 0 is the next deleted good. Destroy asks for confirmation and
		// leaves one entry.
		row(deleted, 0).findViewById(R.id.tv_good_destroy).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
		AppRun.waitUntil(() -> names(deleted).toString().equals("[联想 A1 平板]"));
	}

	/** An on-sale good deleted after confirmation shows in the deleted list already loaded (flag 2). */
	@Test
	public void deleteMovesToDeletedTab() {
		// The deleted tab is opened first so that its list is loaded; the first radio button then
		// returns to the on-sale list.
		PullToRefreshListView deleted = deletedTab();
		((RadioGroup) main.findViewById(R.id.goodMainContent)).getChildAt(0).performClick();
		row(onSale, 0).findViewById(R.id.tv_good_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
		// The deleted good must show up in the already loaded deleted list without that tab being
		// reopened, which takes its count from 3 to 4.
		AppRun.waitUntil(() -> names(deleted).contains("华为 Mate 7 标准版") && !names(onSale).contains("华为 Mate 7 标准版"));
		assertEquals(4, names(deleted).size());
	}

	/** Scrolling loads the next page until the last; pull down reloads page 1 and the label tells when. */
	@Test
	public void pagesUntilTheLast() {
		ListView list = onSale.getRefreshableView();
		TextView footer = onSale.getFooterLoadingLayout().findViewById(R.id.pull_to_refresh_hint);
		assertEquals("上拉加载更多", footer.getText().toString());
		// Dragging from 90% to 10% of the height three times reaches the end and loads the next
		// page, so 5 rows become 8.
		drag(list, 0.9f, 0.1f, 3);
		AppRun.waitUntil(() -> names(onSale).size() == 8);
		// A further drag at the end finds no more pages; the footer says so and the count stays 8.
		drag(list, 0.9f, 0.1f, 3);
		assertEquals("没有更多了", footer.getText().toString());
		assertEquals(8, names(onSale).size());

		// Four drags from 10% to 90% bring the inner list back to its top. The drag on the outer
		// view then pulls it down and reloads page 1, leaving 5 rows.
		drag(list, 0.1f, 0.9f, 4);
		drag(onSale, 0.2f, 0.9f, 1);
		AppRun.waitUntil(() -> names(onSale).size() == 5);
		drag(list, 0.6f, 0.5f, 1);
		assertEquals("1分钟前更新", text(onSale, R.id.pull_to_refresh_time));
		// After the reload the footer is back to its load-more text, so paging can start again.
		assertEquals("上拉加载更多", footer.getText().toString());
	}

	/** The "all" entry drops the category; a category without manufacturers is picked by its group. */
	@Test
	public void filterAllAndCategory() throws Exception {
		// This category has no manufacturers under it, so filter matches its group row itself.
		filter("配件");
		assertEquals("[原装充电器, 手机保护壳]", names(onSale).toString());
		// The all entry drops the category and brings back all five goods.
		filter("全部分类");
		assertEquals("全部分类", text(main, R.id.tv_good_category));
		assertEquals(5, names(onSale).size());
	}

	/** Only back closes the category filter; other keys, such as volume, go on to the system. */
	@Test
	public void filterLeavesOtherKeys() throws Exception {
		main.findViewById(R.id.tv_good_category).performClick();
		Activity filter = AppRun.next(main);
		// False from onKeyDown means volume is passed on and the filter stays open; back returns
		// true and finishes it.
		assertFalse(filter.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(filter.isFinishing());
		assertTrue(filter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(filter.isFinishing());
	}

	/** Deleting the last good of a category empties the list, and a pull down on the empty list completes. */
	@Test
	public void lastGoodOfACategoryDeleted() throws Exception {
		filter("配件");
		// The category holds two goods. Each pass deletes row 0 and waits until the list count
		// equals the goods left plus one extra item: 2 on the first pass and 1 on the second.
		for (int left = 1; left >= 0; left--) {
			row(onSale, 0).findViewById(R.id.tv_good_delete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
			// left is copied into an effectively final local because the lambda cannot capture the
			// changing loop variable.
			int rows = left;
			AppRun.waitUntil(() -> onSale.getRefreshableView().getCount() == rows + 1);
		}
		drag(onSale, 0.2f, 0.9f, 1);
		// Each poll idles 100 ms so the pull-down can spring back; a scrollY of 0 means the
		// refresh completed on the empty list.
		AppRun.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return onSale.getScrollY() == 0;
		});
	}

	/** A recreated main screen (turned, say) takes up its goods list again. */
	@Test
	public void goodsAfterRecreation() {
		// A separate MainActivity is built by a controller and taken through setup, so that
		// recreate can be called on it.
		ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity turned = run.get();
		turned.findViewById(R.id.ll_good).performClick();
		AppRun.waitUntil(() -> turned.findViewById(R.id.lv_good_main) != null
				&& turned.findViewById(R.id.lv_good_main).isShown());
		run.recreate();
		// After recreate, the fragment is found again by its tag. Its goods page is found by the
		// tag FragmentPagerAdapter gives its pages: android:switcher:<pager id>:<position>.
		Fragment goods = run.get().getSupportFragmentManager().findFragmentByTag("GoodMainFragment");
		View list = ((GoodListFragment) goods.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.goodMainVPager + ":0")).rootView;
		PullToRefreshListView restored = list.findViewById(R.id.lv_good_main);
		AppRun.waitUntil(() -> restored.getVisibility() == View.VISIBLE);
		assertEquals(5, names(restored).size());
	}

	/** Suit prices go out with their suit ids; the locked goods price follows the lowest suit. */
	@Test
	public void suitPricesSent() throws Exception {
		// Row 0's good has suits, and its edit screen lists one price row per suit in
		// ll_container.
		Activity edit = edit(0);
		ViewGroup suits = edit.findViewById(R.id.ll_container);
		assertEquals(2, suits.getChildCount());
		assertEquals("套装(含耳机)", text(suits.getChildAt(1), R.id.good_name));
		assertEquals("最低价：2700", text(suits.getChildAt(1), R.id.good_low_price));
		// The main price field cannot take focus because the goods price follows the lowest suit.
		assertFalse(edit.findViewById(R.id.ed_good_price).isFocusable());
		// 2600 is under the second suit's 2700-3700 range, so the toast names that suit.
		save(edit, suits.getChildAt(1).findViewById(R.id.ed_good_price), "2600");
		AppRun.waitUntil(() -> "套装(含耳机)价格不在区间内(2700-3700)".equals(toast()));
		((TextView) suits.getChildAt(0).findViewById(R.id.ed_good_price)).setText("2899");
		save(edit, suits.getChildAt(1).findViewById(R.id.ed_good_price), "2999");
		AppRun.waitUntil(edit::isFinishing);
		assertEquals("2899", shadowOf(edit).getResultIntent().getStringExtra("edit_price"));
	}

	/**
	 * Skips adapter entries that are not GoodItem and keeps the rest in adapter order.
	 */
	private static List<String> names(PullToRefreshListView view) {
		List<String> names = new ArrayList<String>();
		ListView list = view.getRefreshableView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof GoodItem) {
				names.add(((GoodItem) list.getAdapter().getItem(i)).getGoodsName());
			}
		}
		return names;
	}

	private static View row(PullToRefreshListView view, int index) {
		ListView list = view.getRefreshableView();
		// ListView children are only the visible rows, so the adapter index is shifted by the
		// first visible position. getChildAt gives null when the row is off screen.
		return list.getChildAt(index - list.getFirstVisiblePosition());
	}

	/** Drags a finger over view from y0 to y1 (parts of its height), times times, and lets the list settle. */
	private static void drag(View view, float y0, float y1, int times) {
		// Fractions become pixels of the view's height. For example, a height of 640 dragged from
		// 0.9 to 0.1 runs from 576 to 64 in ten moves of 51.2 each.
		y0 *= view.getHeight();
		y1 *= view.getHeight();
		for (int n = 0; n < times; n++) {
			// All events share the down time t, with event times stepping by 10 ms and the up at
			// 110 ms, so the events read as one gesture at x 100.
			long t = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
			for (int i = 1; i <= 10; i++) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, y1, 0));
			// A second of idle after each drag lets the scrolling, and any load it starts, settle.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	private PullToRefreshListView deletedTab() {
		((RadioGroup) main.findViewById(R.id.goodMainContent)).getChildAt(1).performClick();
		// The second radio button shows the deleted list; after it becomes visible, a further
		// second of idle lets its data load.
		AppRun.waitUntil(() -> main.findViewById(R.id.lv_good_delete_main).getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return main.findViewById(R.id.lv_good_delete_main);
	}

	/** Opens the category filter, picks name and hands the result back to the goods screen. */
	@SuppressWarnings("unchecked")
	private void filter(String name) throws Exception {
		main.findViewById(R.id.tv_good_category).performClick();
		// This call returns the request and removes it from the queue; the filter's result is
		// later delivered against it.
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		// The filter class is read from the intent so that it starts with the same extras the app
		// sent.
		Activity filter = AppRun.start((Class<Activity>) Class.forName(asked.intent.getComponent().getClassName()), asked.intent);
		ExpandableListView list = filter.findViewById(R.id.good_filter_list_view);
		AppRun.waitUntil(() -> list.getChildCount() > 0);
		// Only visible rows are children, so the matching child is clicked at its adapter
		// position, which is the first visible position plus the child index.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(text(list.getChildAt(i), R.id.tv_menu_name))) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
			}
		}
		// A pick finishes the filter. Its result is handed to main by hand, and the wait covers
		// the list reloading.
		assertTrue(filter.isFinishing());
		shadowOf(main).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		AppRun.waitUntil(() -> onSale.getVisibility() == View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
	private Activity edit(int index) throws Exception {
		// The row's edition button asks for the edit screen for a result, and the request is kept
		// in asked for editPrice.
		row(onSale, index).findViewById(R.id.tv_good_edition).performClick();
		asked = shadowOf(main).getNextStartedActivityForResult();
		Activity edit = AppRun.start((Class<Activity>) Class.forName(asked.intent.getComponent().getClassName()), asked.intent);
		// data_status hides once the good's data has loaded, so the fields are filled before they
		// are read.
		AppRun.waitUntil(() -> edit.findViewById(R.id.data_status).getVisibility() != View.VISIBLE);
		return edit;
	}

	/** Types price into field and taps save. */
	private static void save(Activity edit, View field, String price) {
		((TextView) field).setText(price);
		// option is the save button that checks the typed price.
		edit.findViewById(R.id.option).performClick();
	}
}
