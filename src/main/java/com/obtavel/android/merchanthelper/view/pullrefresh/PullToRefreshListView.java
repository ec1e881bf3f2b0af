/*
 * A pull-to-refresh wrapper around a ListView that it creates. The shared footer LoadingLayout
 * becomes the list's last, non-selectable footer. The wrapper installs itself as the list's scroll
 * listener, starts loading when scrolling stops at the end, and passes every scroll event on to an
 * optional outside listener.
 */
package com.obtavel.android.merchanthelper.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.obtavel.android.merchanthelper.view.pullrefresh.LoadingLayout.State;

/**
 * 可下拉刷新的ListView，尾部是列表的最后一项
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements OnScrollListener {

	private OnScrollListener scrollListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, new ListView(context));
		getRefreshableView().addFooterView(getFooterLoadingLayout(), null, false);
		getRefreshableView().setOnScrollListener(this);
	}

	/**
	 * 没有更多数据时尾部显示“没有更多了”，也不再加载
	 */
	public void setHasMoreData(boolean hasMoreData) {
		// true also resets a footer left in REFRESHING, so this call can end a load as well.
		getFooterLoadingLayout().setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
	}

	/**
	 * 列表的滚动由本View监听，再转给这个监听
	 */
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一条数据（尾部之前）时，有更多数据且没在加载就加载更多
		if (scrollLoadEnabled && scrollState == SCROLL_STATE_IDLE
				&& getFooterLoadingLayout().getState() == State.RESET
				&& view.getLastVisiblePosition() >= view.getCount() - 2) {
			startRefresh(false);
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
