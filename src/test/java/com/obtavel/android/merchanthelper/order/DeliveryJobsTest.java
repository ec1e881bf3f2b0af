/*
 * Covers shipping an order, viewing logistics and complaints, and the delivery form's field
 * checks. Each test starts from My orders, opened by OrderJobsTest.openOrders. Static helpers open
 * the form and its pickers, wait for data to load and type into fields. A picker started for a
 * result is run through AppRun.next, and its result is passed back to the form by hand. Tabs are
 * reached by index through OrderJobsTest.tab, and orders are compared in its short number:status
 * form.
 */
package com.obtavel.android.merchanthelper.order;

import static com.obtavel.android.merchanthelper.order.OrderJobsTest.open;
import static com.obtavel.android.merchanthelper.order.OrderJobsTest.fragment;
import static com.obtavel.android.merchanthelper.order.OrderJobsTest.rows;
import static com.obtavel.android.merchanthelper.order.OrderJobsTest.tab;
import static com.obtavel.android.merchanthelper.AppRun.text;
import static com.obtavel.android.merchanthelper.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.AppRun;
import com.obtavel.android.merchanthelper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Delivery, logistics and complaints from My orders against the stand-in, then the delivery form's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest {
	private Activity orders;

	@Before
	public void setUp() throws Exception {
		orders = OrderJobsTest.openOrders();
	}

	/** Opens the picker from the form, taps its row and hands the choice back. */
	static void pick(DeliverGoodsActivity form, int layout, int row) {
		form.findViewById(layout).performClick();
		// peek reads the request without removing it; its intent is kept so the picker's result
		// can be delivered against it.
		Intent asked = shadowOf(form).peekNextStartedActivityForResult().intent;
		Activity picker = AppRun.next(form);
		// only back closes the picker; other keys, such as volume, go on to the system
		assertFalse(picker.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		ListView list = picker.findViewById(R.id.deliver_dialog_list);
		// Row is passed as child index, position and id, which match while the list shows from its
		// top.
		list.performItemClick(list.getChildAt(row), row, row);
		shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static DeliverGoodsActivity form(Activity from) {
		// The activity started next from the given one is taken as the delivery form and awaited
		// until loaded.
		return loaded((DeliverGoodsActivity) AppRun.next(from));
	}

	/** The form for the other order to ship (its row opens the complaints), as it opens next time. */
	static DeliverGoodsActivity reopen() {
		// A fresh form for this order shows what the form remembers from the previous shipment,
		// such as the chosen express and mode.
		return loaded(AppRun.start(DeliverGoodsActivity.class, new Intent().putExtra("orderSn", "2015010700005")));
	}

	static DeliverGoodsActivity loaded(DeliverGoodsActivity form) {
		// dataStatusView becomes GONE once the form's data has loaded.
		AppRun.waitUntil(() -> form.dataStatusView.getVisibility() == View.GONE);
		return form;
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	@Test
	public void deliveryJob() {
		// Tab 2, row 0 opens the details of an order waiting to ship; its button leads to the
		// delivery form.
		OrderDetailsActivity details = open(orders, 2, 0);
		details.findViewById(R.id.order_details_button).performClick();
		DeliverGoodsActivity form = form(details);
		assertEquals("孙丽 13600136004 深圳市南山区科技园南路8号", text(form, R.id.deliver_goods_receive_info));
		pick(form, R.id.deliver_goods_express_layout, 1);
		assertEquals("圆通速递", text(form, R.id.deliver_goods_express));
		type(form, R.id.deliver_goods_contact_value, "YT1234567");
		form.findViewById(R.id.deliver_goods_btn).performClick();
		AppRun.waitUntil(form::isFinishing);
		assertEquals("发货成功", toast());
		// After shipping, the details button offers logistics, and order 004 moves to tab 3 beside
		// 006, both with status 4.
		assertEquals("查看物流", text(details, R.id.order_details_button));
		AppRun.waitUntil(() -> "004:4 006:4".equals(rows(fragment(orders, 3))));
		// A reopened form preselects the express chosen here.
		assertEquals("圆通速递", text(reopen(), R.id.deliver_goods_express));
	}

	@Test
	public void eachWrongFieldGivesItsToastAndTheModeIsRemembered() {
		tab(orders, 2).contentList.getChildAt(0).findViewById(R.id.my_order_confirm_order).performClick();
		DeliverGoodsActivity form = form(orders);
		// With no express chosen, submit fails first on the company check.
		assertEquals("请选择快递公司或填写配送员", submit(form));
		pick(form, R.id.deliver_goods_express_layout, 0);
		type(form, R.id.deliver_goods_contact_value, "12345678");
		// Both 8 and 15 digits are refused as tracking numbers.
		assertEquals("请输入正确的运单号", submit(form));
		type(form, R.id.deliver_goods_contact_value, "123456789012345");
		assertEquals("请输入正确的运单号", submit(form));
		// Method row 1 switches to local delivery: the contact key becomes a phone, and a courier
		// name is needed again.
		pick(form, R.id.deliver_goods_method_layout, 1);
		assertEquals("同城配送 联系电话", text(form, R.id.deliver_goods_method) + " " + text(form, R.id.deliver_goods_contact_key));
		assertEquals("请选择快递公司或填写配送员", submit(form));
		type(form, R.id.deliver_goods_man, "老王+小李");
		type(form, R.id.deliver_goods_contact_value, "1381234567");
		// Ten digits fail the phone check; eleven pass and finish the form.
		assertEquals("请输入正确的手机号码", submit(form));
		type(form, R.id.deliver_goods_contact_value, "13812345678");
		form.findViewById(R.id.deliver_goods_btn).performClick();
		AppRun.waitUntil(form::isFinishing);
		// The reopened form shows the courier field, so local delivery was remembered.
		assertEquals(View.VISIBLE, reopen().findViewById(R.id.deliver_goods_man_layout).getVisibility());
		// Logistics for 2015010800004 must show the courier name typed above.
		LogisticsActivity logistics = AppRun.start(LogisticsActivity.class, new Intent().putExtra("orderSn", "2015010800004"));
		AppRun.waitUntil(() -> logistics.dataStatusView.getVisibility() == View.GONE);
		assertEquals("老王+小李", text(logistics, R.id.logistics_deliver_man_value));
	}

	/**
	 * Taps send and returns the latest toast, which names the first failing check.
	 */
	private static String submit(DeliverGoodsActivity form) {
		form.findViewById(R.id.deliver_goods_btn).performClick();
		return toast();
	}

	@Test
	public void logisticsJob() {
		// Tab 3's first row button opens logistics, which shows method, company, tracking number
		// and three records.
		tab(orders, 3).contentList.getChildAt(0).findViewById(R.id.my_order_confirm_order).performClick();
		LogisticsActivity logistics = (LogisticsActivity) AppRun.next(orders);
		AppRun.waitUntil(() -> logistics.dataStatusView.getVisibility() == View.GONE);
		assertEquals("快递配送 顺丰速运 906512345678", String.join(" ", text(logistics, R.id.logistics_delivery_method),
				text(logistics, R.id.logistics_deliver_man_value), text(logistics, R.id.logistics_contact_value)));
		ViewGroup records = logistics.findViewById(R.id.logistics_info);
		assertEquals(3, records.getChildCount());
		assertEquals("南京 已到达派送点", ((TextView) records.getChildAt(0).findViewById(R.id.logistics_item_content)).getText().toString());
	}

	@Test
	public void complaintsJob() {
		// Tab 7's first row button opens complaints; the wait needs both entries before the second
		// is read.
		tab(orders, 7).contentList.getChildAt(0).findViewById(R.id.my_order_confirm_order).performClick();
		ComplaintsActivity complaints = (ComplaintsActivity) AppRun.next(orders);
		AppRun.waitUntil(() -> complaints.complaintsList.getChildCount() == 2);
		assertEquals("客服已受理，请商家尽快处理", ((TextView) complaints.complaintsList.getChildAt(1)
				.findViewById(R.id.complaints_item_content)).getText().toString());
	}
}
