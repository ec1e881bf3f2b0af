/*
 * Tests My orders, whose pager holds one MyOrderFragment per status tab, along with row actions,
 * order details and the merchant remark. Static helpers, shared with DeliveryJobsTest, log in and
 * open My orders, select a tab and wait for its rows. They also render a tab's orders as short
 * number:status pairs for comparison. The later tests call the list listener, the error listener
 * and the update broadcast directly. Before each call they set the fragment's reloading, page and
 * previousPage fields to pick the case under test.
 */
package com.obtavel.android.merchanthelper.order;

import static com.obtavel.android.merchanthelper.AppRun.text;
import static com.obtavel.android.merchanthelper.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.AppRun;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.obtavel.android.merchanthelper.order.model.MyOrderList;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * My orders, order row actions, order details and the merchant remark, from the shop home's "my orders" tile
 * against the stand-in; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	private Activity orders;

	@Before
	public void setUp() throws Exception {
		orders = openOrders();
	}

	/** Logs in and taps the shop home's "my orders" tile. */
	static Activity openOrders() throws Exception {
		// Resetting before login means both the login and the order lists see the reset data.
		AppRun.resetShop();
		Activity main = AppRun.login("shopdemo", "demo1234");
		// The tile exists only once the shop home has loaded after login.
		AppRun.waitUntil(() -> main.findViewById(R.id.shop_main_myorder) != null);
		main.findViewById(R.id.shop_main_myorder).performClick();
		return AppRun.next(main);
	}

	/** The tab's fragment once its rows are in. */
	static MyOrderFragment tab(Activity orders, int index) {
		((RadioGroup) orders.findViewById(R.id.my_order_group)).getChildAt(index).performClick();
		MyOrderFragment tab = fragment(orders, index);
		// Waits until the status view is hidden and the list has more than one child, since a
		// single child does not yet count as rows.
		AppRun.waitUntil(() -> tab.statusView.getVisibility() == View.GONE && tab.contentList.getChildCount() > 1);
		return tab;
	}

	/** The pager's fragment at index, also when it is detached. */
	static MyOrderFragment fragment(Activity orders, int index) {
		// Pages are found by the FragmentPagerAdapter tag android:switcher:<pager id>:<position>,
		// which works even for a page that is not on screen.
		return (MyOrderFragment) ((FragmentActivity) orders).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.my_order_viewPager + ":" + index);
	}

	static String rows(MyOrderFragment tab) {
		StringBuilder out = new StringBuilder();
		for (MyOrderList order : tab.orders) {
			// Each order number is cut to what follows its tenth character and joined with the
			// status. For example, 2015010900003 with status 2 gives 003:2.
			out.append(order.getOrderSn().substring(10)).append(':').append(order.getOrderStatus()).append(' ');
		}
		// trim drops the trailing space, and a tab with no orders gives an empty string.
		return out.toString().trim();
	}

	/** Waits until the tab shows these rows (a reload may still be under way). */
	static void shows(Activity orders, int index, String expected) {
		MyOrderFragment tab = tab(orders, index);
		AppRun.waitUntil(() -> expected.equals(rows(tab)));
	}

	static void tapRowButton(MyOrderFragment tab, int row) {
		tab.contentList.getChildAt(row).findViewById(R.id.my_order_confirm_order).performClick();
	}

	/** Taps a row of the tab and opens the details it asks for. */
	static OrderDetailsActivity open(Activity orders, int index, int row) {
		ListView list = tab(orders, index).contentList;
		// The child index is also used as position and id, which match while the list shows from
		// its top.
		list.performItemClick(list.getChildAt(row), row, row);
		OrderDetailsActivity details = (OrderDetailsActivity) AppRun.next(orders);
		AppRun.waitUntil(() -> details.dataStatusView.getVisibility() == View.GONE);
		return details;
	}

	@Test
	public void myOrdersJob() {
		MyOrderFragment all = tab(orders, 0);
		assertEquals("001:1 002:1 003:2 004:3 005:3", rows(all));
		ListView list = all.contentList;
		// Row 2 is order 003, and the started intent carries its full number.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("2015010900003", shadowOf(orders).getNextStartedActivity().getStringExtra("orderSn"));
		// Nine half-height scrolls reach the end of the list. The idle scroll state is then
		// reported by hand to load the next page, bringing the count to 9.
		for (int i = 0; i < 9; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		all.pullListView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppRun.waitUntil(() -> all.orders.size() == 9);
		assertEquals("没有更多了", ((TextView) all.pullListView.getFooterLoadingLayout().findViewById(R.id.pull_to_refresh_hint)).getText().toString());
		// Tab 7 holds orders of different statuses, 3 and 5.
		assertEquals("005:3 009:5", rows(tab(orders, 7)));
	}

	@Test
	public void rowActionsJob() {
		MyOrderFragment toConfirm = tab(orders, 1);
		tapRowButton(toConfirm, 0);
		// Confirming the first order accepts it and leaves one row. Cancelling the dialog for the
		// next order refuses it, so the list empties or shows its status view.
		ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
		AppRun.waitUntil(() -> toConfirm.orders.size() == 1);
		assertEquals("已接单", toast());
		tapRowButton(toConfirm, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_cancel).performClick();
		AppRun.waitUntil(() -> toConfirm.orders.isEmpty() || toConfirm.statusView.getVisibility() == View.VISIBLE);
		assertEquals("已拒绝订单", toast());
		// A count of 1 is only the list's extra item, with no order rows left.
		assertEquals(1, toConfirm.contentList.getCount());
		// The accepted 001 now sits with status 3 beside 004 and 005, and the refused 002 sits
		// with status 6 beside 008.
		shows(orders, 2, "001:3 004:3 005:3");
		shows(orders, 5, "002:6 008:6");
		// Tab 4's row button reminds the buyer to pay; the toast follows the request, hence the
		// wait.
		tapRowButton(tab(orders, 4), 0);
		AppRun.waitUntil(() -> "已提醒买家付款".equals(toast()));
	}

	/** Recreated (turned, say), My orders lists the orders of its tab again. */
	@Test
	public void ordersAfterRecreation() {
		// A controller-built copy with the same intent is used because recreate needs a
		// controller; its tab 0 must reach five orders before recreating.
		ActivityController<MyOrderActivity> run = Robolectric.buildActivity(MyOrderActivity.class, orders.getIntent()).setup();
		AppRun.waitUntil(() -> fragment(run.get(), 0).orders.size() == 5);
		run.recreate();
		// The fragment is looked up again from the recreated activity.
		MyOrderFragment all = fragment(run.get(), 0);
		AppRun.waitUntil(() -> "001:1 002:1 003:2 004:3 005:3".equals(rows(all)));
	}

	@Test
	public void orderDetailsJob() {
		// Row 1 of tab 1 is order 2015010100002, and its pay time row is hidden.
		OrderDetailsActivity details = open(orders, 1, 1);
		assertEquals("2015010100002 1658.00 运费：10.00元 货到付款 2015-01-10 10:20:00 王芳 13900139002 上海市浦东新区世纪大道100号",
				String.join(" ", text(details, R.id.order_details_num), text(details, R.id.order_details_paid),
						text(details, R.id.order_details_freight), text(details, R.id.order_details_pay_method),
						text(details, R.id.order_details_single_time), text(details, R.id.order_details_name),
						text(details, R.id.order_details_phone), text(details, R.id.order_details_address)));
		assertEquals(View.GONE, details.findViewById(R.id.order_details_pay_time_layout).getVisibility());
		ViewGroup goods = details.findViewById(R.id.order_details_good);
		assertEquals(2, goods.getChildCount());
		goods.getChildAt(1).performClick();
		assertEquals("http://api.shop.example/page/snapshot507", shadowOf(details).getNextStartedActivity().getStringExtra("url"));
		// Tapping the phone first asks in a dialog. Nothing starts until ok, and then a tel:
		// intent starts.
		details.findViewById(R.id.order_details_phone_layout).performClick();
		assertEquals(null, shadowOf(details).getNextStartedActivity());
		ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
		assertEquals("tel:13900139002", shadowOf(details).getNextStartedActivity().getDataString());
		// After confirmation, the details button accepts the order, turns into the ship button,
		// and leaves 001 alone in tab 1.
		details.findViewById(R.id.order_details_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
		AppRun.waitUntil(() -> "发货".equals(text(details, R.id.order_details_button)));
		shows(orders, 1, "001:1");
	}

	@Test
	public void remarkJob() {
		OrderDetailsActivity details = open(orders, 1, 0);
		details.findViewById(R.id.order_details_remarks_layout).performClick();
		// peek leaves the request queued, and its intent is kept so the remark can be delivered
		// back against it.
		Intent asked = shadowOf(details).peekNextStartedActivityForResult().intent;
		MyRemarksActivity remarks = (MyRemarksActivity) AppRun.next(details);
		// An empty remark is refused with a toast, and the screen stays open.
		remarks.saveButton.performClick();
		assertEquals("备注不能为空", toast());
		((TextView) remarks.findViewById(R.id.my_remark_edit)).setText("顺丰发货+保价");
		remarks.saveButton.performClick();
		AppRun.waitUntil(remarks::isFinishing);
		shadowOf(details).receiveResult(asked, shadowOf(remarks).getResultCode(), shadowOf(remarks).getResultIntent());
		assertEquals("顺丰发货+保价", text(details, R.id.order_details_remarks));
		// Opening the order again shows the remark, so it was saved and not only shown.
		assertEquals("顺丰发货+保价", text(open(orders, 1, 0), R.id.order_details_remarks));
	}

	@Test
	public void tabsListTheirStatusAndReloadOnBroadcasts() {
		StringBuilder all = new StringBuilder();
		for (int i = 1; i < 8; i++) {
			all.append(rows(tab(orders, i))).append(" | ");
		}
		assertEquals("001:1 002:1 | 004:3 005:3 | 006:4 | 003:2 | 008:6 | 007:5 009:5 | 005:3 009:5 | ", all.toString());
		// Each case lists the status values of the tabs that reload. A confirm with status 1
		// reloads 0, 1 and 3. Without confirm, status 1 reloads 0, 1 and 6, and status 3 reloads
		// 0, 3 and 4.
		assertEquals("0 1 3", reloaded(true, "1"));
		assertEquals("0 1 6", reloaded(false, "1"));
		assertEquals("0 3 4", reloaded(false, "3"));
	}

	/** The statuses of the tabs that reload on this broadcast. */
	private String reloaded(boolean confirm, String status) {
		List<String> tabs = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			// reloading is cleared on all eight fragments first, so only the tabs the broadcast
			// sets again are counted.
			fragment(orders, i).reloading = false;
		}
		orders.sendBroadcast(new Intent("com.obtavel.android.merchanthelper.order.update").putExtra("orderStatus", status)
				.putExtra("confirm", confirm));
		// Idle delivers the broadcast on the main looper before the flags are read.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 8; i++) {
			MyOrderFragment tab = fragment(orders, i);
			if (tab.reloading) {
				tabs.add(tab.orderStatus);
			}
		}
		// Sorting makes the result independent of tab order.
		Collections.sort(tabs);
		return String.join(" ", tabs);
	}

	/**
	 * Builds a successful list answer with totalPage and one status-1 order per number given.
	 */
	private static JSONObject page(String totalPage, String... sns) throws Exception {
		JSONArray list = new JSONArray();
		for (String sn : sns) {
			list.put(new JSONObject("{orderSn:'" + sn + "',hasComplain:'0',orderStatus:'1',orderPayType:'1',isWap:'0',"
					+ "orderPrice:'1.00',subOrderNumber:'1',snapshotPicUrl:'http://api.shop.example/img/a.png'}"));
		}
		return new JSONObject().put("flag", "1").put("info", new JSONObject().put("totalPage", totalPage).put("orderList", list));
	}

	@Test
	public void listPagesAppendReloadsReplaceAndFailuresKeepThePage() throws Exception {
		MyOrderFragment tab = tab(orders, 1);
		MyOrderListListener listener = new MyOrderListListener(tab);
		TextView footer = tab.pullListView.getFooterLoadingLayout().findViewById(R.id.pull_to_refresh_hint);
		// reloading with page 1 makes the answer replace the list: one order, page moves on to 2,
		// and with 2 pages the footer still offers more.
		tab.reloading = true;
		tab.page = 1;
		listener.onResponse(page("2", "A"));
		assertEquals("A1 2 上拉加载更多", tab.orders.get(0).getOrderSn() + tab.orders.size() + " " + tab.page + " " + footer.getText());
		// Without reloading, the next page is appended. page becomes 3, past totalPage 2, and the
		// footer says there is no more.
		tab.reloading = false;
		listener.onResponse(page("2", "B"));
		assertEquals("2 3 没有更多了", tab.orders.size() + " " + tab.page + " " + footer.getText());
		JSONObject refused = new JSONObject("{flag:'0',msg:'x'}");
		// A refused answer while rows are shown gives a toast and leaves the status view hidden.
		listener.onResponse(refused);
		assertEquals("数据错误，请稍后重试", toast());
		assertEquals(View.GONE, tab.statusView.getVisibility());
		// A failed reload puts page back to previousPage, here 3.
		tab.reloading = true;
		tab.previousPage = 3;
		tab.page = 1;
		new MyOrderFragmentErrorListener(tab).onErrorResponse(new VolleyError(null));
		assertEquals(3, tab.page);
		// With previousPage and page both 1, a refused answer shows the error status instead of
		// only a toast.
		tab.previousPage = 1;
		tab.page = 1;
		listener.onResponse(refused);
		assertEquals(DataStatusView.Status.ERROR, tab.statusView.getCurrentStatus());
		// A page with no orders shows the no-data status.
		listener.onResponse(page("0"));
		assertEquals(View.VISIBLE, tab.statusView.getVisibility());
		assertEquals(DataStatusView.Status.NO_DATA, tab.statusView.getCurrentStatus());
	}
}
