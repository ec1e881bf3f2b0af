/*
 * A WebChromeClient that overrides nothing, so all chrome callbacks keep their default behavior.
 */
package com.obtavel.android.merchanthelper.ui;

import android.webkit.WebChromeClient;

/**
 * 标题由 intent 的 title 给出，这里只让网页的 js 对话框等可用
 */
class MyWebChromeClient extends WebChromeClient {

	MyWebChromeClient(MyWebActivity activity) {
	}
}
