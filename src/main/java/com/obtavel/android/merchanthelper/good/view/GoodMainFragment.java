/*
 * Hosts the goods screen: a row of radio-button tabs above a ViewPager whose two pages are
 * GoodListFragment and GoodDeleteListFragment. Tabs and pages stay in step both ways, since
 * checking a tab selects its page and selecting a page checks the tab tagged with that index. The
 * fragments map records every page the adapter creates or restores, and the broadcast receiver and
 * activity results reach pages only through it. The view is inflated once in onCreate, tabs are
 * rebuilt in onStart, and the adapter is attached from a runnable posted in onResume.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common.CommonConfig;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import java.util.HashMap;

public class GoodMainFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Inflated once per fragment instance and returned by every onCreateView; GoodListFragment
	 * also receives it.
	 */
	public View rootView;

	ViewPager viewPager;

	RadioGroup tabGroup;

	private HorizontalScrollView scrollView;

	private Context appContext;

	private String[] indexNames;

	private Handler handler;

	GoodPagerAdapter pagerAdapter;

	private BroadcastReceiver receiver = new GoodChangeReceiver(this);

	DataStatusView statusView;

	/**
	 * Index of the last page selected, 0 until a page changes; SetAdapterRunnable checks its tab
	 * again on each resume.
	 */
	int currentPage;

	/**
	 * Maps pager position to page fragment, filled by both getItem and instantiateItem so restored
	 * pages are found too; a missing key means that page does not exist yet.
	 */
	public HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated here rather than in onCreateView, so the same view tree is returned each time
		// the fragment's view is recreated.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.good_main_view, null, false);

		// 注册监听广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obtavel.android.merchanthelper.good.broadcast");
		// Registered on the activity for the fragment's whole lifetime and unregistered in
		// onDestroy.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		appContext = getActivity().getApplicationContext();

		// Created on the main thread, so the runnable posted in onResume runs after the current
		// lifecycle callback has returned.
		handler = new Handler();

		initViews(rootView);

		loadIndexNames();

		return rootView;
	}

	private void initViews(View rootView) {

		scrollView = (HorizontalScrollView) rootView
				.findViewById(R.id.goodMainScrollView);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.goodMainContent);
		viewPager = (ViewPager) rootView.findViewById(R.id.goodMainVPager);

		statusView = (DataStatusView) rootView.findViewById(R.id.data_status);

		statusView.setOnClickListener(this);

		viewPager.setOnPageChangeListener(this);

		// With only two pages, a limit of one keeps both pages alive once the pager is shown.
		viewPager.setOffscreenPageLimit(1);
	}

	private void loadIndexNames() {
		indexNames = this.getActivity().getResources()
				.getStringArray(R.array.good_main_index);
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.post(new SetAdapterRunnable(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Tabs are rebuilt on every start, so clearing first avoids duplicate buttons when the
		// fragment starts again.
		tabGroup.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < indexNames.length; i++) {
			String name = indexNames[i];
			RadioButton button = (RadioButton) inflater.inflate(
					R.layout.good_main_class_item, tabGroup, false);
			button.setText(name);
			// The tag holds the page index, which onPageSelected, onCheckedChanged and
			// SetAdapterRunnable use to map between tab and page.
			button.setTag(i);
			button.setOnCheckedChangeListener(this);
			// Each tab takes a third of the screen width, e.g. 360 px on a 1080 px wide screen, so
			// tabs beyond three scroll horizontally.
			button.setLayoutParams(new ViewGroup.LayoutParams(
					CommonConfig.screenWidth / 3, ViewGroup.LayoutParams.MATCH_PARENT));
			button.setSingleLine();
			button.setGravity(Gravity.CENTER);
			tabGroup.addView(button);
		}

	}

	@Override
	public void onClick(View v) {

	}

	class GoodPagerAdapter extends FragmentPagerAdapter {

		public GoodPagerAdapter() {
			// Uses the child fragment manager, so the pages belong to this fragment and are the
			// ones onDetach removes.
			super(getChildFragmentManager());
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter saves no state of its own for the pager to restore.
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			Fragment fragment = (Fragment) super.instantiateItem(container,
					position);

			// super.instantiateItem may hand back a fragment the manager already holds without
			// calling getItem, so recording it here keeps the map current for restored pages.
			fragments.put(position, fragment);

			return fragment;
		}

		@Override
		public Fragment getItem(int position) {

			// 对应fragment
			Fragment fragment = null;

			// Only positions 0 and 1 have pages, while getCount follows the length of
			// good_main_index, so that array must list exactly these two tabs.
			if (position == 0) {
				fragment = new GoodListFragment(rootView);
			} else if (position == 1) {
				fragment = new GoodDeleteListFragment();
			}

			if (fragment != null) {
				fragments.put(position, fragment);
			}

			Fragment f = fragments.get(position);
			if (f == null) {
				f = new Fragment();
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return indexNames.length;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		((RadioButton) tabGroup.findViewWithTag(arg0)).setChecked(true);
		currentPage = arg0;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			// 滚动到中间
			DisplayMetrics dm = new DisplayMetrics();
			if (getActivity() != null) {
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
			}
			// The rectangle is centred on the button: on a 1080 px screen with a 300 px button it
			// spans -390 to 690, asking the scroll view to bring the button to the screen's
			// middle.
			Rect rect = new Rect(-dm.widthPixels / 2
					+ buttonView.getWidth() / 2, 0,
					dm.widthPixels / 2 + buttonView.getWidth() / 2,
					0);
			scrollView
					.requestChildRectangleOnScreen(buttonView, rect,
							false);
			// Switches without smooth scrolling, using the index stored in the tab's tag.
			viewPager.setCurrentItem((Integer) buttonView.getTag(),
					false);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// The child fragments and their manager are destroyed with this fragment before it
		// detaches. Asking for the manager again would make a new one, which the detach refuses.
		if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
			return;
		}

		FragmentTransaction transaction = this.getChildFragmentManager()
				.beginTransaction();

		// Removes every recorded page so the child manager keeps none of them after detaching.
		for (Integer key : fragments.keySet()) {
			transaction.remove(fragments.get(key));
		}

		// No commit while the activity is finishing; commitAllowingStateLoss lets the removal run
		// after state has been saved, and any exception it throws is ignored.
		if (!getActivity().isFinishing()) {
			try {
				transaction.commitAllowingStateLoss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 carries a category choice and code 2 an edited price; both go to the list
		// page at position 0 and are dropped when that page is not in the map.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// The subId, menuId and name extras are passed on unchanged as the list's category
				// filter.
				String subGroupId = data.getExtras().getString("subId");
				String menuId = data.getExtras().getString("menuId");
				String subGroupName = data.getExtras().getString("name");

				GoodListFragment fragment = (GoodListFragment) fragments
						.get(0);

				if (fragment != null) {
					fragment.setCategoryFilter(subGroupId, menuId,
							subGroupName);
				}
			}
			break;

		case 2:
			if (resultCode == Activity.RESULT_OK) {
				String editPrice = data.getExtras().getString("edit_price");

				GoodListFragment fragment = (GoodListFragment) fragments
						.get(0);

				if (fragment != null) {
					fragment.updateGoodPrice(editPrice);
				}
			}
			break;

		}
	}

}
