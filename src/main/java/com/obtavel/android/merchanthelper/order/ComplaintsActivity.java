/*
 * Shows the complaint-progress entries for one order. onCreate reads the order number from the
 * launching intent, wires the views and calls loadComplaints, which hands the request to ApiClient
 * with a load listener and an error listener that both get this activity. DataStatusView doubles
 * as a retry button, and the back image closes the screen. ComplaintsAdapter renders each
 * complaint's time and content from the complaints field, recycling row views through a ViewHolder
 * tag.
 */
package com.obtavel.android.merchanthelper.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.order.api.OrderApi;
import com.obtavel.android.merchanthelper.order.model.Complaints;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.ui.BaseActivity;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import java.util.List;

public class ComplaintsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Package-visible status overlay; its click starts a reload only while it is in the ERROR
	 * state.
	 */
	DataStatusView dataStatusView;
	private ImageView backView;
	private TextView titleView;
	private String orderSn;
	ListView complaintsList;
	/**
	 * Read by ComplaintsAdapter on every call; while it is null the adapter reports zero rows.
	 */
	List<Complaints> complaints;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaints);
		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// this line would throw.
		orderSn = getIntent().getExtras().getString("orderSn");
		initViews();
		loadComplaints();
	}

	private void initViews() {
		dataStatusView = (DataStatusView) findViewById(R.id.data_status);
		dataStatusView.setOnClickListener(this);
		backView = (ImageView) findViewById(R.id.back);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.complaints_progress));
		complaintsList = (ListView) findViewById(R.id.complaints_list);
	}

	private void loadComplaints() {
		// The query is plain key=value pairs, for example merchantId=M1&orderSn=S9.
		String urlParams = "merchantId=" + UserPrefs.getMerchantId(this)
				+ "&orderSn=" + orderSn;
		String url = OrderApi.getComplainInfoUrl(urlParams, null);
		// The request runs asynchronously, so its outcome arrives only through the two listeners.
		ApiClient.request(url, new ComplaintsLoadListener(this),
				new ComplaintsErrorListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.data_status:
			// Retrying only from ERROR keeps a second request from starting while one is loading
			// or after data has been shown.
			if (dataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
				dataStatusView.setStatus(DataStatusView.Status.LOADING);
				loadComplaints();
			}
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	class ComplaintsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the list view can ask for a count before any data
			// arrives.
			return complaints == null ? 0 : complaints.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row already carries its ViewHolder in its tag, so only a new row pays for
			// inflation and view lookups.
			ViewHolder viewHolder = null;
			if (view != null) {
				viewHolder = (ViewHolder) view.getTag();
			} else {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(ComplaintsActivity.this).inflate(
						R.layout.complaints_item, null);
				viewHolder.timeView = (TextView) view
						.findViewById(R.id.complaints_item_time);
				viewHolder.contentView = (TextView) view
						.findViewById(R.id.complaints_item_content);
				view.setTag(viewHolder);
			}
			// The list is non-null here because getCount returns 0 for a null list and no row is
			// then requested.
			Complaints complaint = complaints.get(position);
			viewHolder.timeView.setText(complaint.getAddTime());
			viewHolder.contentView.setText(complaint.getContent());
			return view;
		}

		class ViewHolder {
			TextView timeView;
			TextView contentView;
		}
	}
}
