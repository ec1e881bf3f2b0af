/*
 * Runs the login screen: it watches both fields to restyle the login button, sends analytics
 * events on taps and touches, and posts a signed login request. The request is built from the
 * trimmed user name and a hashed password, signed by ParamSigner and sent through ApiClient, with
 * the results handed to LoginResponseListener and LoginErrorListener. loginEnabled, set by
 * updateLoginButton, is the state shared between the text watchers and doLogin.
 */
package com.obtavel.android.merchanthelper.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.HashUtil;
import com.obtavel.android.merchanthelper.common2.NetworkUtil;
import com.obtavel.android.merchanthelper.common2.ParamSigner;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.ui.BaseActivity;
import com.obtavel.android.merchanthelper.view.LoadingDialog;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import java.util.Map;

public class LogIn extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	private EditText userNameInput;
	private EditText passwordInput;
	private ImageButton loginButton;
	/**
	 * True only while both fields hold text as typed; doLogin reads it to decide whether an empty
	 * submit earns a toast.
	 */
	private boolean loginEnabled;
	ImageButton clearUsernameButton;
	LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statusBarTint.setTintResource(R.color.white_color);
		setContentView(R.layout.log_in);
		// bindViews must come first: it assigns every field setListeners uses, and its
		// updateLoginButton call needs loginButton already found.
		bindViews();
		setListeners();
	}

	private void bindViews() {
		userNameInput = (EditText) findViewById(R.id.user_name);
		userNameInput.setOnTouchListener(this);
		clearUsernameButton = (ImageButton) findViewById(R.id.clear_username);
		passwordInput = (EditText) findViewById(R.id.user_password);
		passwordInput.setOnTouchListener(this);
		loginButton = (ImageButton) findViewById(R.id.log_in_btn);
		updateLoginButton();
	}

	private void setListeners() {
		userNameInput.addTextChangedListener(new UserNameWatcher(this));
		passwordInput.addTextChangedListener(new PasswordWatcher(this));
		loginButton.setOnClickListener(this);
		clearUsernameButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_username:
			userNameInput.setText("");
			clearUsernameButton.setVisibility(View.GONE);
			break;
		case R.id.log_in_btn:
			MobclickAgent.onEvent(this, "login_bn_loginbutton");
			doLogin();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.user_name:
				MobclickAgent.onEvent(LogIn.this, "login", "inputuserid");
				break;
			case R.id.user_password:
				MobclickAgent.onEvent(LogIn.this, "login", "inputupassword");
				break;
			}
		}
		// Returning false leaves the touch to the EditText, so focus and cursor still work; this
		// listener only logs.
		return false;
	}

	private void doLogin() {
		String userName = userNameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// With a user name of two spaces the button is enabled, trimming empties the name, and a
		// toast shows; with truly empty fields loginEnabled is false and the tap does nothing.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			if (loginEnabled) {
				ToastUtil.show(this, ToastUtil.Status.LOG_ERROR,
						getString(R.string.log_in_wrong));
			}
		} else if (!NetworkUtil.isNetworkAvailable(this)) {
			// Without a network, a toast and an analytics event replace the request.
			ToastUtil.show(this, ToastUtil.Status.NET,
					getString(R.string.net_error));
			MobclickAgent.onEvent(this, "nonetwork");
		} else {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setMessage(getString(R.string.login_loading));
			loadingDialog.show();
			// Only the hash of the password goes into the request; the plain password goes to
			// LoginResponseListener along with the user name.
			String para = "userId=" + userName + "&" + "password="
					+ HashUtil.hash(password);
			Map<String, String> postParams = ParamSigner.buildSignedParams(para,"ForApp.Merchant.MerchantLogin.login", null);
			ApiClient.request("https://api.shop.example/shop_api/", new LoginResponseListener(this,
					userName, password), new LoginErrorListener(this),
					postParams);
		}
	}

	/**
	 * Runs from bindViews to set the initial look and from the text watchers. Unlike doLogin, it
	 * tests the untrimmed text.
	 */
	final void updateLoginButton() {
		String userName = userNameInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			loginButton.setBackgroundResource(R.drawable.log_in_button);
			loginEnabled = false;
		} else {
			loginButton.setBackgroundResource(R.drawable.log_in_button_selector);
			loginEnabled = true;
		}
	}
}
