/*
 * Pager adapter for two shop pages: position 0 is the visitor analysis and position 1 the trading
 * analysis, and the caller supplies the page count. Both instantiateItem and getItem record the
 * fragments they handle in a map keyed by position.
 */
package com.obtavel.android.merchanthelper.shop.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obtavel.android.merchanthelper.shop.TradingAnalysisFragment;
import com.obtavel.android.merchanthelper.shop.VisitorAnalysisFragment;

import java.util.HashMap;

public class ShopPagerAdapter extends FragmentPagerAdapter {
	private HashMap<Integer, Fragment> fragments;
	private Context context;
	private int count;

	public ShopPagerAdapter(Context context, int count, FragmentManager fm) {
		super(fm);
		this.context = context;
		this.count = count;
		fragments = new HashMap<Integer, Fragment>();
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no saved adapter state.
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass returns the fragment the FragmentManager already holds for this position
		// when there is one and calls getItem only otherwise; the map records whichever fragment
		// is used.
		Fragment f = (Fragment) super.instantiateItem(container, position);

		fragments.put(position, f);

		return f;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
		if (position == 0) {
			f = new VisitorAnalysisFragment();
		} else if (position == 1) {
			f = new TradingAnalysisFragment();
		} else {
			f = null;
		}
		if (f != null) {
			fragments.put(position, f);
		}

		Fragment fragment = fragments.get(position);
		if (fragment == null) {
			fragment = new Fragment();
		}
		return f;
	}

	@Override
	public int getCount() {
		return count;
	}
}
