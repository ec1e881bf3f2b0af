/*
 * One loading strip, used both as the pull-to-refresh header and as the list footer. The header
 * flag picks the layout and the hints array, and setState shows the hint for the state, with the
 * progress shown only while refreshing. PullToRefreshBase drives its state and calls show on the
 * footer.
 */
package com.obtavel.android.merchanthelper.view.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;

/**
 * 下拉刷新的头部或加载更多的尾部
 */
public class LoadingLayout extends FrameLayout {

	/**
	 * 状态，顺序与提示文字数组一致
	 */
	enum State {
		RESET, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
	}

	private final View content;
	private final TextView hintText;
	private final TextView timeText;
	private final View progressBar;
	private final String[] hints;
	private State state;

	LoadingLayout(Context context, boolean header) {
		super(context);
		LayoutInflater.from(context).inflate(header ? R.layout.pull_to_refresh_header : R.layout.pull_to_refresh_footer, this);
		// This is the inflated layout's root, which show and hide toggle.
		content = getChildAt(0);
		hintText = (TextView) findViewById(R.id.pull_to_refresh_hint);
		timeText = (TextView) findViewById(R.id.pull_to_refresh_time);
		progressBar = findViewById(R.id.pull_to_refresh_progress);
		// Each hints array needs one entry per State in declaration order, because setState
		// indexes it by ordinal; for example, REFRESHING reads index 2.
		hints = getResources().getStringArray(header ? R.array.pull_to_refresh_header_hints : R.array.pull_to_refresh_footer_hints);
		setState(State.RESET);
	}

	State getState() {
		return state;
	}

	void setState(State state) {
		this.state = state;
		hintText.setText(hints[state.ordinal()]);
		progressBar.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
	}

	/**
	 * 最后更新时间，只在头部有，为空时不显示
	 */
	void setLastUpdatedLabel(CharSequence label) {
		timeText.setText(label);
		timeText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
	}

	void show() {
		content.setVisibility(VISIBLE);
	}

	/**
	 * 隐藏内容，本布局高度变为0
	 */
	public void hide() {
		content.setVisibility(GONE);
	}
}
