/*
 * Base dialog used across the app: the constructor picks which buttons show by type, the setters
 * fill the title, content, tip and button texts, and every button click is forwarded by id to one
 * DialogOnclickListener. The dialog never dismisses itself on a click, so the listener decides
 * whether to dismiss. Subclasses such as CameraDialog pass a custom view and register extra
 * buttons with this same onClick.
 */
package com.obtavel.android.merchanthelper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;

/**
 * 通用对话框。type 1：一个按钮 my_dialog_button；type 2：确定 my_dialog_ok 和取消 my_dialog_cancel。
 */
public class MyDialog extends Dialog implements View.OnClickListener {

	public interface DialogOnclickListener {
		/** id 为被点击按钮的 id */
		void onClick(int id);
	}

	private TextView titleView;
	private TextView contentView;
	private TextView tipView;
	private TextView button;
	private TextView okButton;
	private TextView cancelButton;
	private DialogOnclickListener listener;

	public MyDialog(Context context, int type) {
		super(context, R.style.my_dialog_style);
		setContentView(R.layout.my_dialog);
		titleView = (TextView) findViewById(R.id.my_dialog_title);
		contentView = (TextView) findViewById(R.id.my_dialog_content);
		tipView = (TextView) findViewById(R.id.my_dialog_tip);
		button = (TextView) findViewById(R.id.my_dialog_button);
		okButton = (TextView) findViewById(R.id.my_dialog_ok);
		cancelButton = (TextView) findViewById(R.id.my_dialog_cancel);
		// Any type other than 1 shows the ok and cancel pair. All three buttons still get the
		// listener, and the hidden ones simply receive no clicks.
		if (type == 1) {
			findViewById(R.id.my_dialog_buttons).setVisibility(View.GONE);
		} else {
			button.setVisibility(View.GONE);
		}
		button.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * 以给定的 view 代替文字内容
	 */
	public MyDialog(Context context, View view, int type) {
		this(context, type);
		// showContentView can bring the hidden text content back; the given view is added after
		// whatever my_dialog_body already holds.
		contentView.setVisibility(View.GONE);
		((ViewGroup) findViewById(R.id.my_dialog_body)).addView(view);
	}

	/** 按钮点击时才读取监听，show 之后设置也有效 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v.getId());
		}
	}

	public void setDialogOnclickListener(DialogOnclickListener listener) {
		this.listener = listener;
	}

	public void setTitleText(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	/** 显示文字内容 */
	public void showContentView() {
		contentView.setVisibility(View.VISIBLE);
	}

	public void setTip(String tip) {
		tipView.setText(tip);
		tipView.setVisibility(View.VISIBLE);
	}

	/** type 1 的按钮文字 */
	public void setButtonText(String text) {
		button.setText(text);
	}

	/** type 2 的按钮文字 */
	public void setButtonText(String ok, String cancel) {
		okButton.setText(ok);
		cancelButton.setText(cancel);
	}
}
