/*
 * In-app browser screen that takes url and title from the intent extras. It loads the url in a
 * WebView with JavaScript, zoom and DOM storage enabled, and routes back, share and retry through
 * a single click handler. The back key walks the web history before closing. callPhone is
 * package-private and asks for confirmation before dialing.
 */
package com.obtavel.android.merchanthelper.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.StringUtil;
import com.obtavel.android.merchanthelper.share.BaseItem;
import com.obtavel.android.merchanthelper.share.ShareChoiceActivity;
import com.obtavel.android.merchanthelper.view.DataStatusView;
import com.obtavel.android.merchanthelper.view.MyDialog;

public class MyWebActivity extends BaseActivity implements View.OnClickListener {

	private String title;

	private String url;

	DataStatusView statusView;

	private WebView webView;

	private TextView titleView;
	private ImageView backButton;
	private ImageView shareButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_webview);
		// Arguments are read before initViews, because initViews uses title and loads url.
		readArguments();
		initViews();
		bindListeners();
	}

	private void initViews() {
		statusView = (DataStatusView) findViewById(R.id.data_status);
		statusView.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.back);
		shareButton = (ImageView) findViewById(R.id.title_right);
		shareButton.setOnClickListener(this);
		shareButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.finish_icon);
		titleView = (TextView) findViewById(R.id.title);
		if (title != null) {
			titleView.setText(title);
		}
		webView = (WebView) findViewById(R.id.myweb);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setInitialScale(100);// 初始加载比例
		// Both clients receive this activity, which gives them access to its package-private
		// members such as statusView and callPhone.
		webView.setWebChromeClient(new MyWebChromeClient(this));
		webView.setWebViewClient(new MyWebViewClient(this));
		webView.loadUrl(url);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	private void readArguments() {
		Bundle extras = getIntent().getExtras();
		url = extras.getString("url");
		title = extras.getString("title");
		url = url.replace(" ", "");
		Log.d("MyWebView", "load url: " + url);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.data_status:
			// A tap reloads only in the ERROR state; taps in any other state do nothing.
			if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
				webView.reload();
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.title_right:
			// The share screen gets an item whose title and content are both the page title, with
			// the loaded url. The extra key share_ittem and type 2 must match what
			// ShareChoiceActivity reads.
			Intent intent = new Intent(this,ShareChoiceActivity.class);
			BaseItem shareItem = new BaseItem();
			shareItem.setShareTitle(title);
			shareItem.setShareUrl(url);
			shareItem.setShareContent(title);
			intent.putExtra("share_ittem", shareItem);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to the previous page in the WebView history; the activity closes only when
			// no history is left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	void callPhone(final String phone) {
		// A blank number shows no dialog.
		if (StringUtil.isNotBlank(phone)) {
			final MyDialog dialog = new MyDialog(MyWebActivity.this, 2);
			dialog.setContent("确定拨打电话：" + phone);
			dialog.setButtonText(getString(R.string.confirm),
					getString(R.string.cancel));
			dialog.setDialogOnclickListener(new MyDialog.DialogOnclickListener() {

				@Override
				public void onClick(int which) {
					switch (which) {
					case R.id.my_dialog_cancel:
						dialog.dismiss();
						break;
					case R.id.my_dialog_ok:
						// Confirming dials directly through ACTION_CALL rather than opening the
						// dialer, which requires the call permission.
						Uri uri = Uri.parse("tel:" + phone);
						Intent it = new Intent(Intent.ACTION_CALL, uri);
						startActivity(it);
						dialog.dismiss();
						break;
					}
				}

			});
			if (getApplicationContext() != null) {
				dialog.show();
			}
		}
	}
}
