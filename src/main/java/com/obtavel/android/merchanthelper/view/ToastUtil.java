/*
 * Builds a short custom Toast from toast_view, whose root must be a TextView. It sets the text, a
 * left icon from the platform drawables and a background colour chosen by Status.
 */
package com.obtavel.android.merchanthelper.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.obtavel.android.merchanthelper.R;

/**
 * 带图标的提示，图标和底色随状态而定。
 */
public class ToastUtil {

	public enum Status {
		NET, REFRESH_SUCCESS, LOG_ERROR
	}

	public static void show(Context context, Status status, String text) {
		// The view is inflated with no parent, so the root's layout params are ignored.
		TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		view.setText(text);
		int icon;
		int color;
		switch (status) {
		case NET:
			icon = android.R.drawable.presence_offline;
			color = R.color.toast_net;
			break;
		case REFRESH_SUCCESS:
			icon = android.R.drawable.checkbox_on_background;
			color = R.color.toast_success;
			break;
		// LOG_ERROR takes this branch.
		default:
			icon = android.R.drawable.ic_dialog_alert;
			color = R.color.toast_error;
			break;
		}
		view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		view.setBackgroundResource(color);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
