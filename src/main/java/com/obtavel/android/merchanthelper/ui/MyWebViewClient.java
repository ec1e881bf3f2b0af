/*
 * A WebViewClient that drives the owning MyWebActivity's statusView through a page load: loading
 * on start, hidden on finish, and error on failure. It hands tel: links to the activity instead of
 * loading them.
 */
package com.obtavel.android.merchanthelper.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtavel.android.merchanthelper.view.DataStatusView;

/**
 * 加载中/失败显示在 statusView 上，tel: 链接确认后拨打
 */
class MyWebViewClient extends WebViewClient {

	final MyWebActivity activity;

	MyWebViewClient(MyWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the url; for example, "tel:123" passes
		// "123".
		if (url.startsWith("tel:")) {
			activity.callPhone(url.substring(4));
			return true;
		}
		// Returning false lets the WebView load every other url itself.
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Each new load replaces an earlier error shown by onReceivedError.
		activity.statusView.setVisibility(View.VISIBLE);
		activity.statusView.setStatus(DataStatusView.Status.LOADING);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// 失败时 onPageFinished 也会调用，错误状态保留
		if (activity.statusView.getCurrentStatus() != DataStatusView.Status.ERROR) {
			activity.statusView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.statusView.setVisibility(View.VISIBLE);
		activity.statusView.setStatus(DataStatusView.Status.ERROR);
	}
}
