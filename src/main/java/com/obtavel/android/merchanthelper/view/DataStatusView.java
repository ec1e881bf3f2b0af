/*
 * A FrameLayout that inflates a progress indicator, a tip text and a message text, and shows one
 * arrangement per Status. setStatus picks the visible views and the default message; setErrorText
 * and setTip then adjust the texts until the next setStatus. MyWebViewClient reads
 * getCurrentStatus to keep an error on screen after the page finishes.
 */
package com.obtavel.android.merchanthelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;

/**
 * 数据加载状态：加载中、加载失败（点击重试）、无数据、网络错误、体检成功。
 */
public class DataStatusView extends FrameLayout {

	public enum Status {
		LOADING, ERROR, NO_DATA, NET_ERROR, CHECK_SUCCESS
	}

	private Status currentStatus;
	private View progress;
	private TextView tipView;
	private TextView textView;

	public DataStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.data_status_view, this);
		progress = findViewById(R.id.data_status_progress);
		tipView = (TextView) findViewById(R.id.data_status_tip);
		textView = (TextView) findViewById(R.id.data_status_text);
		// Because the view starts in LOADING, currentStatus is never null after construction.
		setStatus(Status.LOADING);
	}

	public Status getCurrentStatus() {
		return currentStatus;
	}

	/**
	 * 切换状态，文字恢复为该状态的默认文字
	 */
	public void setStatus(Status status) {
		currentStatus = status;
		boolean loading = status == Status.LOADING;
		progress.setVisibility(loading ? VISIBLE : GONE);
		// The tip shows only while loading, and only if it already holds text.
		tipView.setVisibility(loading && tipView.length() > 0 ? VISIBLE : GONE);
		textView.setVisibility(loading ? GONE : VISIBLE);
		// LOADING sets no text, because the message view is hidden in that state.
		switch (status) {
		case ERROR:
			textView.setText(R.string.data_status_error);
			break;
		case NO_DATA:
			textView.setText(R.string.data_status_no_data);
			break;
		case NET_ERROR:
			textView.setText(R.string.data_status_net_error);
			break;
		case CHECK_SUCCESS:
			textView.setText(R.string.data_status_check_success);
			break;
		}
	}

	/** 替换失败/无数据时的文字 */
	public void setErrorText(String text) {
		textView.setText(text);
	}

	/** 加载中显示的提示 */
	public void setTip(String tip) {
		tipView.setText(tip);
		tipView.setVisibility(currentStatus == Status.LOADING ? VISIBLE : GONE);
	}
}
