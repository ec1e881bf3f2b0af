/*
 * A vertical container that stacks a LoadingLayout header above a refreshable view, with a
 * negative top padding keeping the header out of sight. onInterceptTouchEvent decides whether a
 * drag pulls the header (view at its top) or the footer (view at its bottom). onTouchEvent then
 * scrolls the whole container by half the finger travel. On release, startRefresh notifies the
 * OnRefreshListener, and the owner later calls onPullDownRefreshComplete or
 * onPullUpRefreshComplete to reset. Subclasses place the footer.
 */
package com.obtavel.android.merchanthelper.view.pullrefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.view.pullrefresh.LoadingLayout.State;

/**
 * 下拉刷新、上拉加载的基类：头部藏在顶部之外，下面是可刷新的View，拉动时整体滚动
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新监听
	 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉或滚动到底部加载更多 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 拉动距离为手指移动距离的一半 */
	private static final float FRICTION = 2f;

	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final T refreshableView;
	/**
	 * Pixel distance the pull must exceed to refresh, and the height the header rests at while
	 * refreshing.
	 */
	private final int refreshHeight;
	private final int touchSlop;
	private OnRefreshListener<T> refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = true;
	boolean scrollLoadEnabled;
	private float downY;
	/** 正在拉动的头部或尾部，没有拉动时为null */
	private LoadingLayout pulling;

	PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		this.refreshableView = refreshableView;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_height);
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		addView(headerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// The negative top padding shifts the content up by refreshHeight, which hides the header;
		// a negative scrollY later pulls it into view.
		setPadding(0, -refreshHeight, 0, 0);
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	/**
	 * 滚动到底部时自动加载更多
	 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public LoadingLayout getFooterLoadingLayout() {
		return footerLayout;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setLastUpdatedLabel(label);
	}

	public void onPullDownRefreshComplete() {
		if (headerLayout.getState() == State.REFRESHING) {
			headerLayout.setState(State.RESET);
			// Only a refresh that is still in progress is ended, so a repeated call does nothing.
			smoothScrollTo(0);
		}
	}

	public void onPullUpRefreshComplete() {
		if (footerLayout.getState() == State.REFRESHING) {
			// No scroll is needed, because startRefresh already returned the container to 0 for
			// the footer.
			footerLayout.setState(State.RESET);
		}
	}

	/**
	 * 头部停在刷新中或尾部显示加载中，并通知监听
	 */
	void startRefresh(boolean pullDown) {
		// A pull down holds the header at -refreshHeight during the refresh; a pull up scrolls
		// back to 0 because the footer lives inside the content. refreshListener is called without
		// a null check, so it must be set first.
		smoothScrollTo(pullDown ? -refreshHeight : 0);
		if (pullDown) {
			headerLayout.setState(State.REFRESHING);
			refreshListener.onPullDownToRefresh(this);
		} else {
			footerLayout.show();
			footerLayout.setState(State.REFRESHING);
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void smoothScrollTo(int y) {
		ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollY", y);
		// Auto-cancel stops an earlier scrollY animation on this view, so two animations never run
		// at once.
		animator.setAutoCancel(true);
		animator.start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Each gesture starts unclaimed, and downY is also the origin for the pull distance
			// later.
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// 没有在刷新时，到顶后下拉露出头部，到底后上拉加载
			if (Math.abs(dy) > touchSlop && headerLayout.getState() != State.REFRESHING
					&& footerLayout.getState() != State.REFRESHING) {
				if (dy > 0 && pullRefreshEnabled && !refreshableView.canScrollVertically(-1)) {
					pulling = headerLayout;
				} else if (dy < 0 && pullLoadEnabled && footerLayout.getState() == State.RESET
						&& !refreshableView.canScrollVertically(1)) {
					// The footer can be pulled only in RESET, so NO_MORE_DATA blocks pulling up to
					// load.
					pulling = footerLayout;
				}
			}
			break;
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == null) {
			return super.onTouchEvent(ev);
		}
		int sign = pulling == headerLayout ? -1 : 1;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// sign turns the finger travel into a positive offset in either direction; for
			// example, a header pull 300 px down gives offset 150 and scrollY -150.
			int offset = (int) Math.max(0, sign * (downY - ev.getY()) / FRICTION);
			scrollTo(0, sign * offset);
			pulling.setState(offset > refreshHeight ? State.RELEASE_TO_REFRESH : State.RESET);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 拉过头部高度松开才刷新，否则滚回
			if (pulling.getState() == State.RELEASE_TO_REFRESH) {
				startRefresh(pulling == headerLayout);
			} else {
				smoothScrollTo(0);
			}
			pulling = null;
			break;
		}
		return true;
	}
}
