package com.obtavel.android.merchanthelper.personal;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码变化时刷新登录按钮
 */
class PasswordWatcher implements TextWatcher {

	final LogIn activity;

	PasswordWatcher(LogIn activity) {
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
		activity.updateLoginButton();
	}
}
