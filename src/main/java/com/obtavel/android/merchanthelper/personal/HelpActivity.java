/*
 * Shows a help page in a WebView whose URL and title come from the launching Intent. onCreate
 * reads the extras, configures the WebView with JavaScript, zoom, DOM storage and wide viewport
 * before loading it, and then binds the back icon. A status view reloads the page when tapped in
 * its error state, and the hardware back key walks web history before it closes the screen.
 * callPhone asks for confirmation before dialling a number.
 */
package com.obtavel.android.merchanthelper.personal;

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
import com.obtavel.android.merchanthelper.ui.BaseActivity;
import com.obtavel.android.merchanthelper.view.DataStatusView;
import com.obtavel.android.merchanthelper.view.MyDialog;

/**
 * 帮助页面
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

	private String url;
	private WebView webView;
	private TextView titleView;
	private ImageView backButton;
	private String title;
	DataStatusView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_view);
		// Must run first: initViews loads url and sets title, and bindBackButton needs the
		// backButton that initViews finds.
		readIntentExtras();
		initViews();
		bindBackButton();
	}

	private void initViews() {
		statusView = (DataStatusView) findViewById(R.id.data_status);
		statusView.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setImageResource(R.drawable.finish_icon);
		titleView = (TextView) findViewById(R.id.title);
		if (title != null) {
			titleView.setText(title);
		}
		webView = (WebView) findViewById(R.id.help_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setInitialScale(100);
		webView.setWebChromeClient(new HelpChromeClient(this));
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.loadUrl(url);
	}

	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		// Requires extras that carry a url; a missing Bundle or url fails here with a
		// NullPointerException.
		url = extras.getString("url");
		title = extras.getString("title");
		// Strips every space, so "a b.html" loads as "ab.html".
		url = url.replace(" ", "");
		Log.d("MyWebView", "load url: " + url);
	}

	private void bindBackButton() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_status:
			// Taps in any other state do nothing.
			if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
				webView.reload();
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}

			// Returning true consumes the back key either way, so the default handling never runs
			// for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 拨打电话
	 */
	void callPhone(final String phone) {
		if (StringUtil.isNotBlank(phone)) {
			final MyDialog dialog = new MyDialog(HelpActivity.this, 2);
			dialog.setContent("确定拨打电话：" + phone);
			dialog.setButtonText(getString(R.string.confirm), getString(R.string.cancel));
			dialog.setDialogOnclickListener(new MyDialog.DialogOnclickListener() {
				@Override
				public void onClick(int position) {
					// position carries the id of the pressed dialog button.
					switch (position) {
					case R.id.my_dialog_cancel:
						dialog.dismiss();
						break;
					case R.id.my_dialog_ok:
						Uri uri = Uri.parse("tel:" + phone);  
				        Intent intent = new Intent(Intent.ACTION_CALL, uri);
				        startActivity(intent);
				        dialog.dismiss();
						break;
					default:
						break;
					}
				}
			});
			dialog.show();
		}
	}
}
