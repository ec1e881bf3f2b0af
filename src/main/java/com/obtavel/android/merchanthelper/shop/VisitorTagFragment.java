/*
 * Shows visitor statistics for one period: visitor count and page views, each compared with the
 * previous period, plus a goods list or a tip when there are no goods. The int constructor stores
 * a 1-based period type in the arguments, and onCreate inflates and finds the views once. onStart
 * requests data while no analysis is held, and the request's listeners receive this fragment.
 * bindData fills the screen from the analysis field or shows the error state when it is null. A
 * tap on the status view while it shows an error retries.
 */
package com.obtavel.android.merchanthelper.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.shop.api.ShopUrls;
import com.obtavel.android.merchanthelper.shop.model.VisitorAnalysis;
import com.obtavel.android.merchanthelper.shop.view.GoodRandView;
import com.obtavel.android.merchanthelper.view.DataStatusView;

/**
 * 
 * 访客概况（每天 每周 每月）分析
 * 
 * 
 */
public class VisitorTagFragment extends Fragment implements View.OnClickListener {

	/**
	 * Inflated once in onCreate and returned again by each onCreateView, so the bound values
	 * survive the fragment's view being recreated.
	 */
	private View rootView;// 根布局
	/**
	 * 数据状态显示(正在加载，数据加载失败)
	 */
	DataStatusView statusView;
	// contentLayout整体内容父布局 ，userLayout 访客数布局，browseLayout 浏览量布局,tipLayout
	// 数据缺失布局
	private LinearLayout contentLayout, userLayout, browseLayout, tipLayout;
	private TextView userText, userComparisonText, browseText,
			browseComparisonText;// userText 访客数,userComparisonText 与上一周期比较 ，browseText
									// 浏览量，browseComparisonText
									// 与上一周期比较 ，
	private ImageView userComparisonImage, browseComparisonImage,
			userLayoutImage, browseLayoutImage;// userComparisonImage
												// 与上一周期比较图标 ，browseComparisonImage
												// 与上一周期比较图标 ，userLayoutImage
												// 无效统计图标，browseLayoutImage
												// 无效统计图标
	private int tagType;// tagType 查询参数
	private GoodRandView goodGroup;
	/**
	 * Stays null until a response fills it, and a null value makes onStart request again.
	 */
	VisitorAnalysis analysis;// analysis 网络请求返回的json实体

	/**
	 * The system calls this constructor when recreating the fragment; tagType is then read back
	 * from the restored arguments.
	 */
	public VisitorTagFragment() {

	}

	/**
	 * The 0-based type is stored plus one, so a type of 2 sends analysisType 3.
	 */
	@SuppressLint("ValidFragment")
	public VisitorTagFragment(int type) {
		tagType = type + 1;
		// Kept in the arguments, which a fragment that the system recreates gets back.
		Bundle args = new Bundle();
		args.putInt("tagType", tagType);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Depends on arguments set by the int constructor, because getArguments is null without
		// them.
		tagType = getArguments().getInt("tagType");
		// Inflating without a parent here lets a single view tree be kept and reused across
		// onCreateView calls.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.visitor_tag_analysis, null);

		statusView = (DataStatusView) rootView.findViewById(R.id.data_status);
		// A tap on the status view is the retry path handled in onClick.
		statusView.setOnClickListener(this);
		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.visitor_analysis_content);
		userText = (TextView) rootView.findViewById(R.id.visitor_analysis_user);
		userComparisonText = (TextView) rootView
				.findViewById(R.id.visitor_analysis_user_comparison);
		browseText = (TextView) rootView
				.findViewById(R.id.visitor_analysis_browse);
		browseComparisonText = (TextView) rootView
				.findViewById(R.id.visitor_analysis_browse_comparison);
		userComparisonImage = (ImageView) rootView
				.findViewById(R.id.visitor_analysis_user_comparison_img);
		browseComparisonImage = (ImageView) rootView
				.findViewById(R.id.visitor_analysis_browse_comparison_img);
		userLayoutImage = (ImageView) rootView
				.findViewById(R.id.visitor_analysis_user_layout_img);
		browseLayoutImage = (ImageView) rootView
				.findViewById(R.id.visitor_analysis_browse_layout_img);
		userLayout = (LinearLayout) rootView
				.findViewById(R.id.visitor_analysis_user_layout);
		browseLayout = (LinearLayout) rootView
				.findViewById(R.id.visitor_analysis_browse_layout);
		goodGroup = (GoodRandView) rootView
				.findViewById(R.id.visitor_analysis_good_group);
		// Hidden as inflated, and made visible by bindData only when there are no goods.
		tipLayout = (LinearLayout) rootView
				.findViewById(R.id.visitor_analysis_tip);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view that still has a parent cannot be returned again, so it leaves the old container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A loaded analysis blocks repeat requests on later starts, while a missing one triggers a
		// new request each start.
		if (rootView != null && getActivity() != null && analysis == null) {
			loadData();
		}
	}

	/**
	 * Sends the merchant id and tagType as the query, so merchant 7 with tagType 1 gives
	 * merchantId=7&analysisType=1, with replies going to the visitor listeners for this fragment.
	 */
	private void loadData() {
		ApiClient.request(
				ShopUrls.getVisitorInfoUrl(
						"merchantId="
								+ UserPrefs.getMerchantId(getActivity())
								+ "&analysisType=" + tagType, null),
				new VisitorResponseListener(this), new VisitorErrorListener(
						this));
	}

	/**
	 * 拿到json后的数据处理
	 */
	final void bindData() {
		// This error state is the one onClick waits for before it retries.
		if (analysis == null) {
			statusView.setStatus(DataStatusView.Status.ERROR);
		} else {
			userText.setText(analysis.getUvNumber());
			// 访客数与上一周期比较
			switch (analysis.getUvIsUp()) {
			case "0":
				userComparisonText
						.setText(getString(R.string.visitor_analysis_flat));
				// The one-argument setTextSize uses scaled pixels, and only the visitor flat case
				// changes the size.
				userComparisonText.setTextSize(25);
				userComparisonImage
						.setBackgroundResource(R.drawable.visitor_analysis_same);
				break;
			case "1":
				userComparisonText.setText(analysis.getUvTongbi());
				userComparisonImage
						.setBackgroundResource(R.drawable.visitor_analysis_up);
				break;
			case "-1":
				userComparisonText.setText(analysis.getUvTongbi());
				userComparisonImage
						.setBackgroundResource(R.drawable.visitor_analysis_down);
				break;
			case "-2":
				userLayoutImage.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the block's space so the neighbouring views stay in place.
				userLayout.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			browseText.setText(analysis.getPvNumber());
			// 浏览量与上一周期比较
			switch (analysis.getPvIsUp()) {
			case "0":
				browseComparisonText
						.setText(getString(R.string.visitor_analysis_flat));
				browseComparisonImage
						.setBackgroundResource(R.drawable.visitor_analysis_same);
				break;
			case "1":
				browseComparisonText.setText(analysis.getPvTongbi());
				browseComparisonImage
						.setBackgroundResource(R.drawable.visitor_analysis_up);
				break;
			case "-1":

				browseComparisonText.setText(analysis.getPvTongbi());
				browseComparisonImage
						.setBackgroundResource(R.drawable.visitor_analysis_down);
				break;
			case "-2":
				browseLayoutImage.setVisibility(View.VISIBLE);
				// The browse block keeps its space while the invalid icon is shown.
				browseLayout.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			// Null is checked before size so an absent list does not throw. Either case shows the
			// tip and leaves the goods group as inflated.
			if (analysis.getGoodsInfo() != null
					&& analysis.getGoodsInfo().size() > 0) {
				goodGroup.bindGoods(analysis.getGoodsInfo(), 0);
			} else {
				tipLayout.setVisibility(View.VISIBLE);
			}
			// The status view is hidden only once every value is bound, and the content appears
			// after it.
			statusView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.data_status:
			// A retry happens only from the error state, which avoids a second request while one
			// is loading.
			if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
				statusView.setStatus(DataStatusView.Status.LOADING);
				loadData();
			}
			break;
		}
	}
}
