package com.obtavel.android.merchanthelper.personal;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 有用户名时显示清除按钮，并刷新登录按钮
 */
class UserNameWatcher implements TextWatcher {

	final LogIn activity;

	UserNameWatcher(LogIn activity) {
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
		activity.clearUsernameButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		activity.updateLoginButton();
	}
}
