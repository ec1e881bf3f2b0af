/*
 * On any broadcast it is registered for, reloads the shop picture whose address is saved in the
 * user prefs. The image goes into the fragment's portrait view, using the fragment's image options
 * and the shared image loader.
 */
package com.obtavel.android.merchanthelper.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;

class ShopImageReloadReceiver extends BroadcastReceiver {

	final ShopMainFragment fragment;

	ShopImageReloadReceiver(ShopMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ImageLoader.getInstance().displayImage(
				UserPrefs.getShopPic(fragment.getActivity()),
				fragment.portraitView, fragment.imageOptions);
	}

}
