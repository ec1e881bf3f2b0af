/*
 * Writes the broadcast's "number" extra into the fragment's remaining-refresh label, using the
 * remaining-refresh format string.
 */
package com.obtavel.android.merchanthelper.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtavel.android.merchanthelper.R;

class ShopRefreshTimeReceiver extends BroadcastReceiver {

	final ShopMainFragment fragment;

	ShopRefreshTimeReceiver(ShopMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sender must attach extras with "number" stored as a String: getExtras is null when
		// there are none, and getString gives null for any other type.
		fragment.refreshRemainingView
				.setText(String.format(
						fragment.getString(R.string.shop_main_refresh_remaining),
						intent.getExtras().getString("number")));
	}

}
