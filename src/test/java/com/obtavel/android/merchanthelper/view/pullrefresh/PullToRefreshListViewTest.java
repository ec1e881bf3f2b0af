/*
 * Robolectric test of PullToRefreshListView's scroll loading: a 30-row list is laid out at a fixed
 * size, scrolled by selecting a row and then told the scroll went idle, and the calls to
 * onPullUpToRefresh are counted.
 */
package com.obtavel.android.merchanthelper.view.pullrefresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Scrolling to the end loads more once per load, and not at all without more data.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	private PullToRefreshListView view;
	private ListView list;
	private int pullUps;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullToRefreshListView(activity, null);
		view.setScrollLoadEnabled(true);
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullUps++;
			}
		});
		list = view.getRefreshableView();
		String[] items = new String[30];
		Arrays.fill(items, "x");
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		layout();
	}

	/**
	 * Measuring and laying out at 480 by 800 gives the list real children, so it knows which rows
	 * are visible after a selection.
	 */
	private void layout() {
		view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	private void scrollTo(int position) {
		list.setSelection(position);
		layout();
		// The test calls the view directly, as the list's scroll listener would be called when a
		// scroll stops.
		view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void loadsOnceAtTheEndUntilComplete() {
		scrollTo(0);
		assertEquals(0, pullUps);
		scrollTo(29);
		assertEquals(1, pullUps);
		// While a load is pending, reaching the end again starts no second load; only
		// onPullUpRefreshComplete together with more data allows the next one.
		scrollTo(29);
		assertEquals(1, pullUps);

		view.onPullUpRefreshComplete();
		view.setHasMoreData(true);
		scrollTo(29);
		assertEquals(2, pullUps);
	}

	@Test
	public void noLoadWithoutMoreData() {
		view.setHasMoreData(false);
		scrollTo(29);
		assertEquals(0, pullUps);
	}
}
