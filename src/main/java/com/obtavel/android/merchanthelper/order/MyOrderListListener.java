package com.obtavel.android.merchanthelper.order;

import android.view.View;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.order.model.MyOrderList;
import com.obtavel.android.merchanthelper.view.DataStatusView;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one page of the order list. fragment.reloading marks a refresh: it clears the list and
 * scrolls to the top. Otherwise the page is appended.
 */
class MyOrderListListener implements Response.Listener<JSONObject> {
	final MyOrderFragment fragment;

	MyOrderListListener(MyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			if (response.has("flag") && response.getString("flag").equals("1")) { // 成功
				if (response.has("info")) {
					JSONObject result = new JSONObject(response.getString("info"));
					// totalPage holds the total page count reported by the server.
					if (result.has("totalPage")) {
						fragment.totalPage = Integer.parseInt(result.getString("totalPage"));
					}
					if (fragment.reloading) {
						// Clearing happens before the add, so a refresh replaces the list instead
						// of appending to it.
						fragment.orders.clear();
					}
					fragment.orders.addAll(JsonUtil.parseArray(result.getString("orderList"), MyOrderList.class));
					// An empty result after the merge means there are no orders at all, so the
					// no-data view shows.
					if (fragment.orders.size() == 0) {
						fragment.orderAdapter.notifyDataSetChanged();
						if(!fragment.statusView.isShown()){
							fragment.statusView.setVisibility(View.VISIBLE);
						}
						fragment.statusView.setStatus(DataStatusView.Status.NO_DATA);
					} else {
						fragment.orderAdapter.notifyDataSetChanged();
						if (fragment.reloading) {
							fragment.contentList.setSelection(0);
						}
						fragment.statusView.setVisibility(View.GONE);
						// Once the page just loaded reaches the total, hasMoreData turns false and
						// stops further loading. For example, with totalPage 3 and page 3, hasMoreData
						// becomes false and page moves on to 4. A reload from page 1 turns it on again.
						fragment.hasMoreData = fragment.page < fragment.totalPage;
						fragment.page++;
					}
					// With a single page or none, the load-more footer is hidden.
					if (fragment.totalPage <= 1) {
						fragment.pullListView.getFooterLoadingLayout().hide();
					}
				}
			} else { // 失败
				if (fragment.reloading) {
					// When a refresh fails and previousPage is 1, the full error view shows.
					// Otherwise page is reset to previousPage, and only a toast appears, keeping the
					// list.
					if (fragment.previousPage == 1) {
						fragment.statusView.setStatus(DataStatusView.Status.ERROR);
					} else {
						fragment.page = fragment.previousPage;
						ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
					}
				} else {
					// When a load-more fails on page 1, the full error view shows. Later pages
					// only get a toast.
					if (fragment.page == 1) {
						fragment.statusView.setStatus(DataStatusView.Status.ERROR);
					} else {
						ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
					}
				}
			}
		} catch (JSONException e) {
			// Returns early when the fragment is no longer attached, because getString and the
			// toast need an activity.
			if (fragment.getActivity() == null) {
				return;
			}
			if (fragment.reloading) {
				if (fragment.previousPage == 1) {
					fragment.statusView.setStatus(DataStatusView.Status.ERROR);
				} else {
					fragment.page = fragment.previousPage;
					ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
				}
			} else {
				if (fragment.page == 1) {
					fragment.statusView.setStatus(DataStatusView.Status.ERROR);
				} else {
					ToastUtil.show(fragment.getActivity(), ToastUtil.Status.LOG_ERROR, fragment.getString(R.string.log_in_data_error));
				}
			}
		}
		// 无论成功失败，都应该加载完毕提示
		fragment.pullListView.onPullUpRefreshComplete();
		// hasMoreData is handed to the pull list as its has-more flag.
		fragment.pullListView.setHasMoreData(fragment.hasMoreData);

	}


}
