/*
 * Robolectric tests of two shared views inside a bare activity: the text DataStatusView shows for
 * each status, and which MyDialog buttons each type shows, with every click passing the clicked
 * view's id to the listener.
 */
package com.obtavel.android.merchanthelper.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The status view's retry states and the dialog's button ids per type.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreViewsTest {
	private Activity activity;
	/**
	 * Last id the dialog listener received; each lambda overwrites it, so each assertion sees only
	 * the latest click.
	 */
	private int clicked;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void statusViewShowsRetryTexts() {
		DataStatusView view = new DataStatusView(activity, null);
		TextView text = (TextView) view.findViewById(R.id.data_status_text);
		// A new status view starts in LOADING with its text hidden, while ERROR shows the default
		// retry text.
		assertEquals(DataStatusView.Status.LOADING, view.getCurrentStatus());
		assertEquals(View.GONE, text.getVisibility());

		view.setStatus(DataStatusView.Status.ERROR);
		assertEquals(DataStatusView.Status.ERROR, view.getCurrentStatus());
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals("加载失败，点击重试", text.getText().toString());

		view.setStatus(DataStatusView.Status.NO_DATA);
		// Calling setErrorText after switching to NO_DATA replaces the shown text, and going back
		// to LOADING hides it again.
		view.setErrorText("没有商品");
		assertEquals(DataStatusView.Status.NO_DATA, view.getCurrentStatus());
		assertEquals("没有商品", text.getText().toString());

		view.setStatus(DataStatusView.Status.LOADING);
		assertEquals(View.GONE, text.getVisibility());
	}

	@Test
	public void dialogPassesButtonIdsPerType() {
		MyDialog one = new MyDialog(activity, 1);
		// show() comes first because isShown is false for the views of a dialog that is not
		// showing; type 1 has only the single button, type 2 only OK and cancel.
		one.show();
		one.setDialogOnclickListener(id -> clicked = id);
		assertFalse(one.findViewById(R.id.my_dialog_ok).isShown());
		one.findViewById(R.id.my_dialog_button).performClick();
		assertEquals(R.id.my_dialog_button, clicked);

		MyDialog two = new MyDialog(activity, 2);
		two.show();
		two.setDialogOnclickListener(id -> clicked = id);
		assertFalse(two.findViewById(R.id.my_dialog_button).isShown());
		two.findViewById(R.id.my_dialog_ok).performClick();
		assertEquals(R.id.my_dialog_ok, clicked);
		two.findViewById(R.id.my_dialog_cancel).performClick();
		assertEquals(R.id.my_dialog_cancel, clicked);
	}
}
