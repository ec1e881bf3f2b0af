/*
 * Handles the version-check JSON: when flag is "1" and info.versionCode exceeds
 * MApplication.versionCode, it builds a two-button MyDialog from info's versionName, content and
 * url and shows it. A missing key or wrong type raises a JSONException that the catch prints, so
 * no dialog appears.
 */
package com.obtavel.android.merchanthelper.ui;

import android.content.SharedPreferences;

import com.obtavel.android.merchanthelper.MApplication;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.view.MyDialog;

import org.json.JSONObject;

/**
 * 版本检查结果：有更高的 versionCode 时弹出更新对话框
 */
class UpdateCallback implements Response.Listener<JSONObject> {

	final MainActivity activity;
	final SharedPreferences prefs;

	UpdateCallback(MainActivity activity, SharedPreferences prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			if ("1".equals(response.getString("flag"))) {
				JSONObject info = response.getJSONObject("info");
				if (info.getInt("versionCode") > MApplication.versionCode) {
					MyDialog dialog = new MyDialog(activity, 2);
					dialog.setTitleText("发现新版本 " + info.getString("versionName"));
					dialog.setContent(info.getString("content"));
					dialog.setButtonText(activity.getString(R.string.confirm), activity.getString(R.string.cancel));
					// The listener gets this callback, whose activity and prefs fields are
					// package-visible, plus the download url and the dialog itself.
					dialog.setDialogOnclickListener(new UpdateDialogListener(this, info.getString("url"), dialog));
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
