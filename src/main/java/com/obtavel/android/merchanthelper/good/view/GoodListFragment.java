/*
 * Shows the merchant's goods as a paged, pull-to-refresh list, and lets the user filter it by
 * category, share, edit, delete or copy the link of each good, and request a paid "refresh" of the
 * shop. onCreate builds the view tree once, and onCreateView hands back that same tree. loadGoods,
 * deleteGood, requestRefresh and doRefresh each send an ApiClient request whose listener objects
 * receive this fragment and call back into it, for example through onLoadComplete or
 * showRefreshResult. The fields page, totalPages, refreshing, lastUpdateTime and editPosition are
 * shared by those callbacks and the click handlers.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.NetworkUtil;
import com.obtavel.android.merchanthelper.common2.TimeUtil;
import com.obtavel.android.merchanthelper.good.api.GoodUrls;
import com.obtavel.android.merchanthelper.good.model.GoodItem;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.shop.api.ShopUrls;
import com.obtavel.android.merchanthelper.share.BaseItem;
import com.obtavel.android.merchanthelper.share.ShareChoiceActivity;
import com.obtavel.android.merchanthelper.shop.model.RefreshInfoItem;
import com.obtavel.android.merchanthelper.ui.MyWebActivity;
import com.obtavel.android.merchanthelper.view.DataStatusView;
import com.obtavel.android.merchanthelper.view.LoadingDialog;
import com.obtavel.android.merchanthelper.view.MyDialog;
import com.obtavel.android.merchanthelper.view.ToastUtil;
import com.obtavel.android.merchanthelper.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GoodListFragment extends Fragment implements
		View.OnClickListener, OnScrollListener {
	/**
	 * Inflated once in onCreate and reused by every onCreateView, so list state and adapter
	 * survive view destruction.
	 */
	public View rootView;

	private LinearLayout refreshLayout;
	private TextView categoryText;
	PullToRefreshListView refreshListView;
	TextView refreshNumberText;
	LoadingDialog loadingDialog;
	DataStatusView statusView;
	ListView listView;
	/**
	 * Set while a refresh request or refresh confirmation is in flight, so the refresh button does
	 * not start a second one; cleared in onLoadComplete.
	 */
	boolean refreshing;
	MyDialog dialog;
	Animation refreshAnimation;
	private String subCategoryId;
	private String manufacturerId;
	/**
	 * One-based page index sent to the server; every full reload resets it to 1 before calling
	 * loadGoods.
	 */
	int page = 1;
	/**
	 * Epoch-millisecond time of the last update; -1 means never, which makes the pull header show
	 * an empty label.
	 */
	long lastUpdateTime = -1;
	int totalPages;
	int pageSize;
	private DisplayImageOptions imageOptions;
	/**
	 * Row index of the good last opened for editing; updateGoodPrice writes to this index.
	 */
	int editPosition;

	/**
	 * Registered for "good_update_remaining" in onCreate and unregistered in onDestroy, so its
	 * lifetime matches the fragment's.
	 */
	private BroadcastReceiver refreshReceiver = new GoodListBroadcastReceiver(
			this);

	private boolean hasMoreData;
	private View headerView;

	public GoodListFragment() {
		super();
	}

	/**
	 * Android recreates fragments through the no-argument constructor, so headerView is only set
	 * on instances built directly with this one.
	 */
	@SuppressLint("ValidFragment")
	public GoodListFragment(View headerView) {
		super();
		this.headerView = headerView;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The cached rootView may still hang on the container of a previous view cycle, and a view
		// with a parent cannot be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating with a null parent here, rather than in onCreateView, keeps one view tree for
		// the whole fragment life.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.good_list_view, null, false);
		initViews(rootView);
		bindListeners();

		IntentFilter filter = new IntentFilter();
		filter.addAction("good_update_remaining");
		getActivity().registerReceiver(refreshReceiver, filter);
		// A ViewPager may mark the page visible before onCreate, when setUserVisibleHint could not
		// load because rootView was null; this catches that case.
		if (getUserVisibleHint()) {
			loadGoods();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(refreshReceiver);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// rootView is null until onCreate, so a hint arriving earlier only records the
			// analytics event and leaves loading to onCreate.
			if (rootView != null) {
				// Loads only when nothing is shown yet, so switching back to this page does not
				// refetch an already filled list.
				if (goodItems == null || goodItems.size() == 0) {
					loadGoods();
				}
			}
			MobclickAgent.onEvent(getActivity(), "commodity", "sale");
		}

	}

	@SuppressLint("ResourceAsColor")
	private void initViews(View rootView) {
		categoryText = (TextView) rootView
				.findViewById(R.id.tv_good_category);

		statusView = (DataStatusView) rootView.findViewById(R.id.data_status);
		refreshNumberText = (TextView) rootView
				.findViewById(R.id.tv_refresh_number);
		refreshLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_good_refresh);
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_good_main);

		// Stays hidden until data arrives; setCategoryFilter hides it again while a new filter
		// loads.
		refreshListView.setVisibility(View.INVISIBLE);
		refreshListView.setOnScrollListener(this);
		refreshListView.setPullLoadEnabled(false);
		// Footer loading on scroll replaces pull-up loading; onLoadComplete later tells the list
		// whether more pages exist.
		refreshListView.setScrollLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		initImageOptions();
		listView.setAdapter(adapter);

	}

	private void bindListeners() {
		categoryText.setOnClickListener(this);
		statusView.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		refreshListView.setOnRefreshListener(new GoodListRefreshListener(this));
	}

	final void loadGoods() {
		// isDel is always sent as 1; null filter ids are formatted by String.format as the text
		// "null".
		String param = String.format("merchantId=%s&subId=%s&manuId=%s&page=%d&isDel=%s",
				UserPrefs.getMerchantId(getActivity()), subCategoryId, manufacturerId, page, 1);
		ApiClient.request(GoodUrls.getGoodsList(param, null),new GoodListResponseListener(this),new GoodListErrorListener(this));
	}

	/**
	 * 加载完成回调
	 */

	final void onLoadComplete() {

		// With one page or none, the footer is hidden outright.
		if (totalPages <= 1) {
			refreshListView.getFooterLoadingLayout().hide();
		}

		// More data exists while the current page does not exceed the total: totalPages 3 with
		// page 3 gives true, with page 4 gives false.
		if (totalPages < page) {
			hasMoreData = false;
		} else {
			hasMoreData = true;
		}
		// Both pull directions are completed because either a pull-down refresh or a scroll-load
		// may have started this load.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		refreshListView.setHasMoreData(hasMoreData);
		refreshing = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// The "updated ago" label is refreshed only when the user starts touching or flinging, not
		// on every scroll callback.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case OnScrollListener.SCROLL_STATE_FLING:
			if (lastUpdateTime > 0)
				refreshListView.setLastUpdatedLabel(TimeUtil
						.timeAgo(lastUpdateTime) + "更新");
			else
				refreshListView.setLastUpdatedLabel("");
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	private void initImageOptions() {
		// RGB_565 uses two bytes per pixel instead of four, halving bitmap memory at the cost of
		// transparency.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_status:
			// A tap on the status view retries only after an error, restarting from page 1 and
			// showing the loading state.
			if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
				page = 1;
				loadGoods();
				statusView.setVisibility(View.VISIBLE);
				statusView.setStatus(DataStatusView.Status.LOADING);
			}
			break;
		case R.id.tv_good_category:
			Intent intent = new Intent(getActivity(), GoodFilterActivity.class);
			// Started from the outermost parent fragment, so that fragment's onActivityResult
			// receives request code 1.
			getTopParentFragment().startActivityForResult(intent, 1);
			MobclickAgent.onEvent(getActivity(), "commodity_bn_shaixuan");
			break;
		case R.id.ll_good_refresh:
			// When offline, the toast is shown and nothing else happens, including the analytics
			// event.
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				ToastUtil.show(getActivity(),
						ToastUtil.Status.NET, getString(R.string.net_error));
				break;
			}
			// The analytics event below is still logged when a refresh is already running and the
			// request is skipped.
			if (!refreshing)
				requestRefresh();
			MobclickAgent.onEvent(getActivity(), "commodity_refresh");
			break;
		}
	}

	final Fragment getTopParentFragment() {
		// Expects this fragment to be nested in at least one parent; it climbs getParentFragment
		// until the next parent is null and returns the last one found.
		Fragment fragment = this.getParentFragment();
		while (fragment.getParentFragment() != null) {
			fragment = fragment.getParentFragment();
		}
		return fragment;
	}

	// Made here, so a fragment that the system recreates with the no-argument constructor has them
	// too.
	List<GoodItem> goodItems = new ArrayList<GoodItem>();
	GoodSaleListAdapter adapter = new GoodSaleListAdapter();

	class GoodSaleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goodItems.size();
		}

		@Override
		public Object getItem(int position) {
			return goodItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so ids are not stable across list changes.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final GoodItem item = goodItems.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.good_list_item, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.good_icon);
				holder.name = (TextView) convertView
						.findViewById(R.id.good_name);
				holder.price = (TextView) convertView
						.findViewById(R.id.good_price);
				holder.saled = (TextView) convertView
						.findViewById(R.id.good_saled);
				holder.repertory = (TextView) convertView
						.findViewById(R.id.good_repertory);
				holder.edition = (TextView) convertView
						.findViewById(R.id.tv_good_edition);
				holder.link = (TextView) convertView
						.findViewById(R.id.tv_good_link);
				holder.delete = (TextView) convertView
						.findViewById(R.id.tv_good_delete);
				holder.share = (TextView) convertView
						.findViewById(R.id.tv_good_share);
				holder.topView = convertView.findViewById(R.id.top_view);
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.good_rl_item_layout);
				// The icon is stored under its own key besides the holder, and on reuse it is read
				// back from that key.
				convertView.setTag(R.string.good_sale_list_key, holder.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// 从标签中取回图标视图
				holder.icon = (ImageView) convertView
						.getTag(R.string.good_sale_list_key);
			}
			// Listeners are rebuilt on every bind because each one captures this row's item and
			// position, and a recycled view would otherwise act on an earlier row.
			if (item != null) {
				if (!TextUtils.isEmpty(item.getPicUrl())) {
					ImageLoader.getInstance().displayImage(item.getPicUrl(),
							holder.icon, imageOptions);
				}
				holder.name.setText(item.getGoodsName());
				holder.price.setText("￥" + item.getGoodsPrice());
				holder.saled.setText("已售：" + item.getSellNumber());
				holder.repertory.setText("库存：" + item.getGoodsNumber());

				holder.share.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(),
								ShareChoiceActivity.class);
						BaseItem shareItem = new BaseItem();
						shareItem.setShareTitle(item.getGoodsName());
						shareItem.setShareContent(item.getGoodsName());
						shareItem.setShareUrl(item.getGoodsUrl());
						shareItem.setImageUrl_0(item.getPicUrl());

						// "share_ittem" and type 1 are the extra keys passed to
						// ShareChoiceActivity.
						i.putExtra("share_ittem", shareItem);
						i.putExtra("type", 1);
						startActivity(i);
						MobclickAgent.onEvent(getActivity(),
								"commodity_sale", "share");
					}
				});
				holder.edition.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								EditGoodActivity.class);
						intent.putExtra("good_name", item.getGoodsName());
						intent.putExtra("good_id", item.getGoodsId());
						getTopParentFragment()
								.startActivityForResult(intent, 2);
						GoodListFragment.this.editPosition = position;
						MobclickAgent.onEvent(getActivity(),
								"commodity_sale", "edit");
					}
				});
				holder.delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final MyDialog dialog = new MyDialog(getActivity(), 2);
						dialog.setContent(getString(R.string.good_delete_content));
						dialog.setTitleText(getString(R.string.good_option_tip));
						dialog.setButtonText(
								getString(R.string.good_option_delete_ok),
								getString(R.string.good_option_delete_cancel));
						dialog.setDialogOnclickListener(new MyDialog.DialogOnclickListener() {

							@Override
							public void onClick(int position) {
								switch (position) {
								case R.id.my_dialog_ok:
									refreshAnimation = AnimationUtils
											.loadAnimation(getActivity(),
													R.anim.refresh_loading);
									LinearInterpolator lin = new LinearInterpolator();
									refreshAnimation.setInterpolator(lin);
									dialog.dismiss();
									// The dialog is closed before the delete request is sent; the
									// result arrives in GoodRefreshResponseListener with this
									// item.
									deleteGood(item);
									break;

								case R.id.my_dialog_button:
								case R.id.my_dialog_cancel:
									dialog.dismiss();
									break;
								}
							}
						});
						dialog.show();
						MobclickAgent.onEvent(getActivity(),
								"commodity_sale", "delete");
					}
				});
				holder.link.setOnClickListener(new OnClickListener() {

					@SuppressLint("NewApi")
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(item.getGoodsUrl())) {
							// Build.VERSION.SDK is the API level as a string; levels above 10 get
							// the android.content ClipboardManager, and on older levels nothing is
							// copied but the event is still logged.
							if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
								try {
									android.content.ClipboardManager c = (android.content.ClipboardManager) getActivity()
											.getSystemService(
													Activity.CLIPBOARD_SERVICE);
									c.setText(item.getGoodsUrl());
									ToastUtil.show(
											getActivity(),
											ToastUtil.Status.REFRESH_SUCCESS,
											getResources().getString(
													R.string.good_copy_text));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							MobclickAgent.onEvent(getActivity(),
									"commodity_sale", "copylink");
						}
					}
				});
				holder.itemLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								MyWebActivity.class);
						// Reads goodItems at click time rather than the captured item, so the row
						// shown must still sit at this index in the list.
						intent.putExtra("url",
								goodItems.get(position).getGoodsUrl());
						intent.putExtra("title",
								goodItems.get(position).getGoodsName());
						startActivity(intent);
						MobclickAgent.onEvent(getActivity(),
								"commodity_sale", "commodity");
					}
				});
			}
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView price;
		TextView saled;
		TextView repertory;
		TextView edition;
		TextView link;
		TextView delete;
		TextView share;
		View topView;
		RelativeLayout itemLayout;
	}

	final void deleteGood(GoodItem item) {
		// A null item is ignored and sends no request.
		if (item != null) {
			String param = GoodUrls.deleteGoods("merchantId="
					+ UserPrefs.getMerchantId(getActivity())
					+ "&goodsId=" + item.getGoodsId(),null);
			ApiClient.request(param,new GoodRefreshResponseListener(this,item)
							,new GoodListDeleteErrorListener(this));
		}
	}

	/**
	 * 刷新接口
	 */
	private void requestRefresh() {
		// Set before the request is sent, so taps during the round trip are ignored by onClick.
		refreshing = true;
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();
		String param = ShopUrls.getRefreshInfoUrl(
				"merchantId=" + UserPrefs.getMerchantId(getActivity()),null);
		ApiClient.request(param,new GoodListRefreshInfoListener(this)
						,new GoodListErrorDialogListener(this));
	}

	/**
	 * 刷新结果
	 */
	void showRefreshResult(final RefreshInfoItem refreshInfoItem) {
		// The server's state codes select the dialog: "1" asks for confirmation, "2" reports no
		// refreshes left, "3" a sign-related refusal, and "4" a time refusal showing the last
		// refresh time.
		switch (refreshInfoItem.getRefreshState()) {
		case "1":
			dialog = new MyDialog(getActivity(), 2);
			dialog.setContent(String.format(
					getString(R.string.shop_main_dialog_refrensh_content),
					refreshInfoItem.getUseRefreshTime(),
					refreshInfoItem.getCanRefreshTimes()));
			dialog.setTip(getString(R.string.shop_main_dialog_refrensh_tip));
			if (!TextUtils.isEmpty(refreshInfoItem.getCanRefreshTimes())) {
				// The counter shows the remaining count plus one, so a reported "4" displays 5; a
				// non-numeric value would make parseInt throw NumberFormatException.
				int refreshNumber = Integer.parseInt(refreshInfoItem
						.getCanRefreshTimes());
				refreshNumber++;
				refreshNumberText.setText(String.valueOf(refreshNumber));
			}
			break;
		case "2":
			// Dialogs of type 1 are used for the refusal cases, type 2 for the confirmation with
			// two buttons.
			dialog = new MyDialog(getActivity(), 1);
			dialog.setContent(getString(R.string.shop_main_dialog_num_tip));
			refreshNumberText.setText("0");
			MobclickAgent.onEvent(getActivity(),
					"commodity_refreshfail", "nonumber");
			break;
		case "3":
			dialog = new MyDialog(getActivity(), 1);
			dialog.setContent(getString(R.string.shop_main_dialog_refrensh_sign));
			MobclickAgent.onEvent(getActivity(),
					"commodity_refreshfail", "Sign");
			break;
		case "4":
			dialog = new MyDialog(getActivity(), 1);
			dialog.setContent(getString(R.string.shop_main_dialog_time_tip));
			dialog.setTip(String.format(
					getString(R.string.shop_main_dialog_time),
					refreshInfoItem.getLastRefreshTime()));
			MobclickAgent.onEvent(getActivity(),
					"commodity_refreshfail", "time");
			break;
		}

		dialog.setDialogOnclickListener(new MyDialog.DialogOnclickListener() {

			@Override
			public void onClick(int position) {
				switch (position) {
				case R.id.my_dialog_cancel:
					dialog.dismiss();
					MobclickAgent.onEvent(getActivity(),
							"tankuang_refresh", "notrefresh");
					break;
				case R.id.my_dialog_ok:
					// Marked busy again because confirming starts the actual refresh request in
					// doRefresh.
					refreshing = true;
					refreshAnimation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.refresh_loading);
					LinearInterpolator lin = new LinearInterpolator();
					refreshAnimation.setInterpolator(lin);
					dialog.dismiss();
					doRefresh();
					MobclickAgent.onEvent(getActivity(),
							"tankuang_refresh", "confirm");
					break;
				// This button only closes the dialog and logs no event.
				case R.id.my_dialog_button:
					dialog.dismiss();
					break;

				}
			}
		});
		dialog.show();
	}

	/**
	 * 执行刷新
	 */
	final void doRefresh() {
		// Unlike requestRefresh, which only asks for refresh info, this call performs the refresh;
		// its failures go to GoodListLoadErrorListener.
		String param = ShopUrls.getRefreshUrl(
				"merchantId=" + UserPrefs.getMerchantId(getActivity()),null);
		ApiClient.request(param,new RefreshResponseListener(this)
						,new GoodListLoadErrorListener(this));
	}

	public void onGoodUpdated(GoodItem item) {
		// The updated item itself is not used; the whole list is reloaded from page 1.
		page = 1;
		loadGoods();
	}

	public void setCategoryFilter(String subCategoryId,
			String manufacturerId, String name) {
		this.subCategoryId = subCategoryId;
		this.manufacturerId = manufacturerId;
		// An empty or null name restores the default category label.
		if (TextUtils.isEmpty(name)) {
			categoryText.setText(getString(R.string.good_menu_category));
		} else {
			categoryText.setText(name);
		}
		page = 1;
		loadGoods();
		// The list is hidden and the status view shows loading until the new results arrive.
		refreshListView.setVisibility(View.GONE);
		statusView.setVisibility(View.VISIBLE);
		statusView.setStatus(DataStatusView.Status.LOADING);
	}

	public void updateGoodPrice(String price) {
		// Depends on editPosition from the last edit click still pointing at the same good; a
		// reload in between may shift that index.
		goodItems.get(editPosition).setGoodsPrice(price);
		adapter.notifyDataSetChanged();
	}
}
