/*
 * Shows trading records as three child fragments (tab indices 0, 1 and 2 for yesterday, the last
 * seven days and the last thirty days) stacked in one container, with a radio group of tabs
 * choosing which one is visible. onCreate builds the view once, adds or recovers the children, and
 * then builds the tabs. Checking a tab calls showTab, which hides the other two and logs an Umeng
 * analytics event. A tab button's id equals its index, so onCheckedChanged can hand it straight to
 * showTab.
 */
package com.obtavel.android.merchanthelper.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.DensityUtil;

/**
 * 交易记录
 *
 */
public class TradingAnalysisFragment extends Fragment implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup tagGroup;
	private View rootView;
	private TradingTagFragment yesterdayFragment;
	private TradingTagFragment sevenDayFragment;
	private TradingTagFragment thirtyDayFragment;
	// 选中的index值
	private int selectedIndex;
	// 分别是昨天，最近七日，最近三十日
	private String[] tabTitles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated once per fragment instance with no parent, so each later onCreateView call
		// hands back this same view along with its children's state.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.trading_analysis, null);
		tagGroup = (RadioGroup) rootView
				.findViewById(R.id.trading_analysis_gruop);
		// The listener is set before initTags checks the first button, so that check already runs
		// showTab. initFragments comes before initTags so the three child fields are set by then.
		tagGroup.setOnCheckedChangeListener(this);
		initFragments();
		initTags();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view still has its old parent; it is taken out of it so
		// rootView can be returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initTags() {
		tabTitles = getActivity().getResources().getStringArray(
				R.array.visitor_analysis_tags);
		for (int i = 0; i < tabTitles.length; i++) {
			String title = tabTitles[i];
			RadioButton rb = (RadioButton) getActivity().getLayoutInflater()
					.inflate(R.layout.visitor_index_item, tagGroup, false);
			rb.setText(title);
			// The id is the loop index, and onCheckedChanged passes it to showTab as the tab
			// index; with three titles the ids are 0, 1 and 2.
			rb.setId(i);

			// Each button is 45dp wide and every one after the first has a 75dp left gap, so three
			// tabs span 45+75+45+75+45 = 285dp.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					DensityUtil.dp2px(getActivity(), 45), RadioGroup.LayoutParams.MATCH_PARENT);
			if (i != 0) {
				params.leftMargin = DensityUtil.dp2px(getActivity(), 75);
			}
			rb.setLayoutParams(params);

			rb.setSingleLine();
			rb.setGravity(Gravity.CENTER);
			tagGroup.addView(rb);
		}
		// selectedIndex starts at 0 in a new instance, so button 0 is checked and the yesterday
		// tab is shown first.
		final RadioButton rb = (RadioButton) tagGroup
				.findViewById(selectedIndex);
		if (rb != null) {
			rb.setChecked(true);
		}

	}

	private void initFragments() {
		FragmentManager fm = getChildFragmentManager();
		// A recreated fragment gets its three back from the system, so none are added again.
		yesterdayFragment = (TradingTagFragment) fm.findFragmentByTag("mYesterdayFragment");
		sevenDayFragment = (TradingTagFragment) fm.findFragmentByTag("mSevendayFragment");
		thirtyDayFragment = (TradingTagFragment) fm.findFragmentByTag("mThirtydayFragment");
		if (yesterdayFragment != null) {
			return;
		}
		yesterdayFragment = new TradingTagFragment(0);
		sevenDayFragment = new TradingTagFragment(1);
		thirtyDayFragment = new TradingTagFragment(2);

		// All three go into the same container in one commit; showTab then hides all but one.
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.trading_analysis_container, yesterdayFragment,
				"mYesterdayFragment");
		ft.add(R.id.trading_analysis_container, sevenDayFragment,
				"mSevendayFragment");
		ft.add(R.id.trading_analysis_container, thirtyDayFragment,
				"mThirtydayFragment");
		ft.commit();
	}

	private void showTab(int index) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		switch (index) {
		case 0:
			selectedIndex = 0;
			ft.show(yesterdayFragment);
			ft.hide(sevenDayFragment);
			ft.hide(thirtyDayFragment);
			MobclickAgent.onEvent(getActivity(), "shopanalysis_trade", "yesterday");
			break;
		case 1:
			selectedIndex = 1;
			ft.hide(yesterdayFragment);
			ft.show(sevenDayFragment);
			ft.hide(thirtyDayFragment);
			MobclickAgent.onEvent(getActivity(), "shopanalysis_trade", "sevendays");
			break;
		case 2:
			selectedIndex = 2;
			ft.hide(yesterdayFragment);
			ft.hide(sevenDayFragment);
			ft.show(thirtyDayFragment);
			MobclickAgent.onEvent(getActivity(), "shopanalysis_trade", "thirtydays");
			break;
		// An index outside 0 to 2 commits an empty transaction and leaves selectedIndex unchanged.
		default:
			break;
		}
		ft.commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showTab(checkedId);
	}
}
