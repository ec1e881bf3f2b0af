/*
 * Shows one page of the merchant's orders, filtered by an orderStatus string kept in the fragment
 * arguments. The view is inflated once in onCreate and handed back by every onCreateView. The
 * first request is sent when the page is visible and has no orders, from onCreate or
 * setUserVisibleHint. loadOrders builds the query and passes this fragment to the list and error
 * listeners that handle the reply. While the list scrolls, isScrollIdle reports false to the
 * adapter, which also holds this fragment; loadVisibleImages then fills the visible rows once
 * scrolling stops.
 */
package com.obtavel.android.merchanthelper.order;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.order.adapter.MyOrderAdapter;
import com.obtavel.android.merchanthelper.order.api.OrderApi;
import com.obtavel.android.merchanthelper.order.model.MyOrderList;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.view.DataStatusView;
import com.obtavel.android.merchanthelper.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{

	private View rootView;
	DataStatusView statusView; // 数据加载状态

	PullToRefreshListView pullListView;
	ListView contentList;
	MyOrderAdapter orderAdapter; // 页面内容列表适配器

	int previousPage; // 刷新前已加载到的页
	int totalPage; // 总页数
	List<MyOrderList> orders; // 页面数据
	private DisplayImageOptions imageOptions; // 图片缓存设置

	boolean reloading;
	/**
	 * Page numbers start at 1 and are sent as the page parameter of each request.
	 */
	int page = 1; // 数据加载起始页
	boolean hasMoreData = true;

	/**
	 * Starts true, so rows bound before any scroll already report an idle list through
	 * isScrollIdle.
	 */
	private boolean scrollIdle = true;
	String orderStatus;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it receives update broadcasts for
	 * the fragment's whole life.
	 */
	private BroadcastReceiver updateReceiver = new MyOrderFragmentStatusReceiver(this);

	public MyOrderFragment()
	{
	}
	
	@SuppressLint("ValidFragment")
	public MyOrderFragment(String orderStatus)
	{
		this.orderStatus = orderStatus;
		// Kept in the arguments, which a fragment that the system recreates gets back.
		Bundle args = new Bundle();
		args.putString("orderStatus", orderStatus);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		// Read back from the arguments, not the field, so an instance rebuilt through the empty
		// constructor still gets its status.
		orderStatus = getArguments().getString("orderStatus");
		// Inflated without a parent so the same view can be returned from each onCreateView.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.my_order_fragment, null);
		
		statusView = (DataStatusView) rootView.findViewById(R.id.data_status);
		statusView.setOnClickListener(this);
		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.my_order_list);
		pullListView.setOnScrollListener(this);
		// Pull-down and pull-up gestures are off; only reaching the end of the list can trigger
		// loading.
		pullListView.setPullLoadEnabled(false);
		pullListView.setPullRefreshEnabled(false);
		pullListView.setScrollLoadEnabled(true);

		contentList = pullListView.getRefreshableView();
		contentList.setOnItemClickListener(this);
		contentList.setDividerHeight(0);
		contentList.setDivider(getResources().getDrawable(R.color.translate_color));
		orders = new ArrayList<MyOrderList>();
		orderAdapter = new MyOrderAdapter(getActivity(), orders, this);
		contentList.setAdapter(orderAdapter);
		setupRefresh();
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.obtavel.android.merchanthelper.order.update");
		getActivity().registerReceiver(updateReceiver, intentFilter);
		// A fragment that the system recreates loads when the pager shows it again.
		if (getUserVisibleHint() && arg0 == null)
		{
			loadOrders();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// rootView is reused, so it may still be attached to an earlier container; a view that
		// already has a parent cannot be added again.
		ViewGroup vp=(ViewGroup)rootView.getParent();
		if(vp!=null)vp.removeView(rootView);
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive before onCreate, while rootView is still null; in that case the
		// load happens in onCreate instead.
		if (isVisibleToUser && rootView != null && getActivity() != null)
		{
			// Only an empty list triggers a load, so coming back to a page that has orders sends
			// no new request.
			if(orders.size() <= 0)
			{
				loadOrders();
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		getActivity().unregisterReceiver(updateReceiver);
	}

	final void loadOrders()
	{
		// With no status, no request is built.
		if (TextUtils.isEmpty(orderStatus))
		{
			return;
		}

		if (getActivity() == null)
		{
			return;
		}
		
		String query;
		// Status "7" is sent as orderStatus=0 with isComplain=1, "0" with isComplain=0, and any
		// other status as given with isComplain=2; for example status "3" on page 2 gives
		// "...&page=2&orderStatus=3&isComplain=2".
		if(orderStatus.equals("7")) // 投诉
		{
			query = "merchantId=" + UserPrefs.getMerchantId(getActivity()) + "&page=" + page + "&orderStatus=0&isComplain=1";
		}
		else if(orderStatus.equals("0"))
		{
			query = "merchantId=" + UserPrefs.getMerchantId(getActivity()) + "&page=" + page + "&orderStatus=" + orderStatus + "&isComplain=0";
		}
		else
		{
			query = "merchantId=" + UserPrefs.getMerchantId(getActivity()) + "&page=" + page + "&orderStatus=" + orderStatus + "&isComplain=2";
		}

		ApiClient.request(OrderApi.getOrderListUrl(query, null), new MyOrderListListener(this), new MyOrderFragmentErrorListener(this));
	}
	
	private void setupRefresh()
	{
		pullListView.setOnRefreshListener(new MyOrderFragmentRefreshListener(this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.data_status:
				// Tapping the status view retries only after an error, and it shows the loading
				// state first.
				if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR)
				{
					statusView.setStatus(DataStatusView.Status.LOADING);
					loadOrders();
				}
				break;
		}
	}

	/** 详情 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
		// The details screen gets the tapped order's orderSn and this page's status.
		intent.putExtra("orderSn", orders.get(position).getOrderSn());
		intent.putExtra("orderStatus", orderStatus);
		startActivity(intent);
		MobclickAgent.onEvent(getActivity(), "orderdetails");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch(scrollState)
		{
			// 滚动停止
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Images skipped during a scroll or fling are loaded here, once the list stops.
				scrollIdle = true;
				loadVisibleImages();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				scrollIdle = false;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				scrollIdle = false;
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		
	}
	
	private void loadVisibleImages()
	{
		int start = contentList.getFirstVisiblePosition();
		int end = contentList.getLastVisiblePosition();

		// getChildAt counts from the first visible row, so child i is adapter position start+i;
		// positions 5 to 9 give count 5 and children 0 to 4.
		for(int i=0, count=end-start+1; i<count; i++)
		{
			View view = contentList.getChildAt(i);
			if (view != null)
			{
				ImageView imageView = (ImageView) view.getTag(R.string.tag_view_key);
				String imageUrl = (String) view.getTag(R.string.tag_value_key);
				// Rows that lack either keyed tag are skipped.
				if (imageView != null && imageUrl != null)
				{
					ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions);
				}
			}
		}
	}

	public boolean isScrollIdle()
	{
		return this.scrollIdle;
	}
}
