/*
 * A Dialog in the shared my_dialog_style that inflates loading_dialog. The shown text comes from
 * that layout until setMessage replaces it.
 */
package com.obtavel.android.merchanthelper.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;

/**
 * 加载中对话框，默认文字“加载中…”。
 */
public class LoadingDialog extends Dialog {

	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.my_dialog_style);
		setContentView(R.layout.loading_dialog);
		messageView = (TextView) findViewById(R.id.loading_dialog_message);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
