/*
 * Shows the about screen: the app version from MApplication, a fixed title, and three tappable
 * areas handled by one onClick switch. One area opens the guide pages, flagged as coming from
 * here, one opens the store listing, and the back icon finishes the screen.
 */
package com.obtavel.android.merchanthelper.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.MApplication;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.ui.BaseActivity;
import com.obtavel.android.merchanthelper.ui.GuidePageActivity;
import com.obtavel.android.merchanthelper.view.ToastUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout reputationLayout;
	private TextView versionText;
	private MApplication app;
	private TextView titleText;
	private ImageView backButton;
	private LinearLayout newFunctionLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_view);
		app = MApplication.getInstance();
		versionText = (TextView) findViewById(R.id.tv_version);
		// Prefixed with V, so a versionName of 2.1 reads V2.1.
		versionText.setText("V" + app.versionName);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("关于我们");
		newFunctionLayout = (LinearLayout) findViewById(R.id.ll_new_function_intro);
		newFunctionLayout.setOnClickListener(this);
		reputationLayout = (LinearLayout) findViewById(R.id.ll_reputation);
		reputationLayout.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_new_function_intro:
			Intent intent = new Intent(this,GuidePageActivity.class);
			// Tells GuidePageActivity it was opened from the about screen; what it does with the
			// flag is decided there.
			intent.putExtra("open_about", true);
			startActivity(intent);
			break;
		case R.id.ll_reputation:
			// startActivity throws when no installed app handles market: links; the catch turns
			// that into an error toast instead of a crash.
			try {
				Uri parse = Uri.parse("market://details?id=com.example.merchanthelper");
				startActivity(new Intent(Intent.ACTION_VIEW, parse));
			} catch (Exception e1) {
				ToastUtil.show(this, ToastUtil.Status.LOG_ERROR, getString(R.string.about_no_market));
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

}
