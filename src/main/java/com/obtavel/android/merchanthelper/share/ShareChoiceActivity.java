/*
 * Confirmation screen for sharing: it reads a BaseItem and a type from the starting Intent, shows
 * a heading, the title and an image, and on confirm hands a plain-text ACTION_SEND to the system
 * chooser. Any click, confirm or cancel, finishes the screen.
 */
package com.obtavel.android.merchanthelper.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.ui.BaseActivity;

/**
 * 分享：type 0 店铺，1 商品，2 网页；确定后交给系统的分享选择
 */
public class ShareChoiceActivity extends BaseActivity implements View.OnClickListener {

	private BaseItem item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_choice);
		// The starter must put a BaseItem under "share_ittem", because item is dereferenced below
		// without a null check.
		item = (BaseItem) getIntent().getSerializableExtra("share_ittem");
		// This indexes the share_types array, so it must lie within that array; if the extra is
		// absent it defaults to 0.
		int type = getIntent().getIntExtra("type", 0);
		((TextView) findViewById(R.id.share_choice_heading)).setText(getResources().getStringArray(R.array.share_types)[type]);
		((TextView) findViewById(R.id.share_choice_title)).setText(item.getShareTitle());
		ImageLoader.getInstance().displayImage(item.getImageUrl_0(), (ImageView) findViewById(R.id.share_choice_image));
		findViewById(R.id.share_choice_ok).setOnClickListener(this);
		findViewById(R.id.share_choice_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_choice_ok) {
			// 店铺没有 content，用标题
			String text = item.getShareContent() != null ? item.getShareContent() : item.getShareTitle();
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, item.getShareTitle());
			// For example, content null, title "Shop" and url "u" give "Shop u".
			send.putExtra(Intent.EXTRA_TEXT, text + " " + item.getShareUrl());
			startActivity(Intent.createChooser(send, getString(R.string.share_to)));
		}
		finish();
	}
}
