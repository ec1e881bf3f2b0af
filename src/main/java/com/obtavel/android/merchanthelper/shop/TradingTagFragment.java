/*
 * Shows trade statistics for one period. The int constructor stores a 1-based period type in the
 * arguments, onCreate inflates and finds the views once, and onStart requests data while no
 * analysis is held. The request's listeners receive this fragment. bindData turns the analysis
 * field into the amount, its comparison, counts, rates and goods, or into the error state when the
 * field is null. Tapping the status view while it shows an error sets it to loading and requests
 * again.
 */
package com.obtavel.android.merchanthelper.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.obtavel.android.merchanthelper.shop.model.TradingAnalysis;
import com.obtavel.android.merchanthelper.shop.view.GoodRandView;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import java.text.DecimalFormat;

/**
 * 交易概况（每天 每周 每月）分析
 */
public class TradingTagFragment extends Fragment implements View.OnClickListener {

	/**
	 * Inflated once in onCreate and handed back by each onCreateView, so the bound data outlives
	 * the fragment's view being torn down and rebuilt.
	 */
	private View rootView;// 根布局
	/**
	 * 数据状态显示(正在加载，数据加载失败)
	 */
	DataStatusView statusView;
	// contentLayout整体内容父布局 amountLayout 交易总额父布局
	private LinearLayout contentLayout, amountLayout;
	private TextView amountText, amountComparisonText, userText, orderText,
			payText, orderRateText, payRateText;// amountText
												// 交易总额，amountComparisonText
												// 与上一周期比较 ，userText 交易用户数
												// ，orderText 订单数
												// ，payText 支付订单数，orderRateText
												// 转化率，payRateText 转化率
	private ImageView amountComparisonImage, amountLayoutImage;// amountComparisonImage
																// 与上一周期比较图标
																// ，amountLayoutImage
																// 交易总额无效图标
	private int tagType;// tagType 查询参数
	private GoodRandView goodGroup;
	/**
	 * Null until a response fills it; while it is null, each onStart requests the data again.
	 */
	TradingAnalysis analysis;// analysis 网络请求返回的json实体

	/**
	 * The system uses this constructor when it recreates the fragment, and tagType then comes from
	 * the restored arguments.
	 */
	public TradingTagFragment() {
	}

	/**
	 * type is 0-based and stored plus one, so 0 becomes analysisType 1 in the request.
	 */
	@SuppressLint("ValidFragment")
	public TradingTagFragment(int type) {
		tagType = type + 1;
		// Kept in the arguments, which a fragment that the system recreates gets back.
		Bundle args = new Bundle();
		args.putInt("tagType", tagType);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to have been set, as the int constructor does, because getArguments
		// is null otherwise.
		tagType = getArguments().getInt("tagType");
		// Inflated here with no parent so that one view tree serves the fragment's whole life
		// instead of being rebuilt in onCreateView.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.trading_tag_analysis, null);

		statusView = (DataStatusView) rootView.findViewById(R.id.data_status);
		// The status view also works as the retry button; see onClick.
		statusView.setOnClickListener(this);
		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.trading_analysis_content);
		amountText = (TextView) rootView
				.findViewById(R.id.trading_analysis_amount);
		amountComparisonText = (TextView) rootView
				.findViewById(R.id.trading_analysis_amount_comparison);
		amountComparisonImage = (ImageView) rootView
				.findViewById(R.id.trading_analysis_amount_comparison_img);
		amountLayout = (LinearLayout) rootView
				.findViewById(R.id.trading_analysis_amount_layout);
		amountLayoutImage = (ImageView) rootView
				.findViewById(R.id.trading_analysis_amount_layout_img);
		userText = (TextView) rootView.findViewById(R.id.trading_analysis_user);
		orderText = (TextView) rootView
				.findViewById(R.id.trading_analysis_order);
		payText = (TextView) rootView.findViewById(R.id.trading_analysis_pay);
		orderRateText = (TextView) rootView
				.findViewById(R.id.trading_analysis_order_rate);
		payRateText = (TextView) rootView
				.findViewById(R.id.trading_analysis_pay_rate);
		goodGroup = (GoodRandView) rootView
				.findViewById(R.id.trading_analysis_good_group);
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
		// A held analysis stops later starts from asking again; a start with no analysis yet,
		// including one after a load that set none, sends a new request.
		if (rootView != null && getActivity() != null && analysis == null) {
			loadData();
		}
	}

	/**
	 * Builds the query from the saved merchant id and tagType, so merchant 42 with tagType 2 sends
	 * merchantId=42&analysisType=2. The replies go to listeners bound to this fragment.
	 */
	private void loadData() {
		ApiClient.request(
				ShopUrls.getTradeInfoUrl(
						"merchantId="
								+ UserPrefs.getMerchantId(getActivity())
								+ "&analysisType=" + tagType, null),
				new TradingResponseListener(this), new TradingErrorListener(
						this));
	}

	/**
	 * 拿到json后的数据处理
	 */
	final void bindData() {
		// The error state set here is what onClick checks before retrying.
		if (analysis == null) {
			statusView.setStatus(DataStatusView.Status.ERROR);
		} else {
			// 交易总量显示的单位问题处理
			if (!TextUtils.isEmpty(analysis.getPayMoney())) {
				// payMoney must be numeric text, because parseFloat throws on anything else.
				float money = Float.parseFloat(analysis.getPayMoney());
				// Amounts of 100000 or more are shown in tens of thousands with one decimal, so
				// 123456 becomes 12.3.
				if (money >= 100000) {
					String str = new DecimalFormat("##0.0")
							.format(money / 10000);
					// A trailing "0" is dropped with the decimal separator before it, whichever
					// character the locale uses.
					if (str.substring(str.length() - 1).equals("0")) {
						// For example, 150000 formats to 15.0 and is shown as 15.
						amountText
								.setText(String.format(
										getString(R.string.shop_main_week_money),
										str.substring(0, str.length() - 2)));
					} else {
						amountText.setText(String.format(
								getString(R.string.shop_main_week_money), str));
					}
				} else {
					// Amounts below 100000 show the server's text unchanged, without the unit
					// format.
					amountText.setText(analysis.getPayMoney());
				}
			}
			// 交易总量与上一周期比较
			switch (analysis.getPayIsUp()) {
			case "0":
				amountComparisonText
						.setText(getString(R.string.visitor_analysis_flat));
				amountComparisonImage
						.setBackgroundResource(R.drawable.visitor_analysis_same);
				break;
			case "1":
				amountComparisonText.setText(analysis.getPayTongbi());
				amountComparisonImage
						.setBackgroundResource(R.drawable.visitor_analysis_up);
				break;
			case "-1":
				amountComparisonText.setText(analysis.getPayTongbi());
				amountComparisonImage
						.setBackgroundResource(R.drawable.visitor_analysis_down);
				break;
			case "-2":
				amountLayoutImage.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the block's space, so the views around it do
				// not shift.
				amountLayout.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			userText.setText(analysis.getUvNumber());
			orderText.setText(analysis.getOrderNumber());
			payText.setText(analysis.getPayOrderNumber());
			orderRateText.setText(analysis.getOrderZhuanHua());
			payRateText.setText(analysis.getPayZhuanHua());

			// 拿到商品数据
			goodGroup.bindGoods(analysis.getGoodsInfo(), 1);
			// The content is revealed only after every field has been bound.
			statusView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// Only a tap in the error state retries, so taps during loading or after success send no
		// extra request.
		switch (view.getId()) {
		case R.id.data_status:
			if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
				statusView.setStatus(DataStatusView.Status.LOADING);
				loadData();
			}
			break;
		}
	}
}
