package com.obtavel.android.merchanthelper.order;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 有备注时保存按钮变亮，没有时变暗
 */
class MyRemarksTextWatcher implements TextWatcher {

	final MyRemarksActivity activity;

	MyRemarksTextWatcher(MyRemarksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s.toString().trim())) {
			activity.saveButton.setTextColor(Color.argb(80, 255, 255, 255));
		} else {
			activity.saveButton.setTextColor(Color.WHITE);
		}
	}
}
