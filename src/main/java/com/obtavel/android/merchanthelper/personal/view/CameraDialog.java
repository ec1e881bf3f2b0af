/*
 * A MyDialog that shows a caller-supplied view instead of text, and sends that view's own ok and
 * cancel buttons through the dialog's click forwarding.
 */
package com.obtavel.android.merchanthelper.personal.view;

import android.content.Context;
import android.view.View;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.view.MyDialog;

/**
 * 拍照/相册选择框，content 里的两个按钮也交给 DialogOnclickListener
 */
public class CameraDialog extends MyDialog {

	public CameraDialog(Context context, View content, int type, boolean cancelable) {
		super(context, content, type);
		setCancelable(cancelable);
		// content must contain both ids, and their clicks reach DialogOnclickListener with these
		// ids.
		content.findViewById(R.id.personal_post_dialog_ok).setOnClickListener(this);
		content.findViewById(R.id.personal_post_dialog_cancel).setOnClickListener(this);
	}
}
