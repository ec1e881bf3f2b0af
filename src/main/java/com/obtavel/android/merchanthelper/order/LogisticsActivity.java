/*
 * Shows how an order was shipped. onCreate reads the order number and requests the order's
 * logistics through ApiClient with load and error listeners. updateView then renders the loaded
 * logistics field or, if it is null, the ERROR state that a tap on DataStatusView retries. The
 * shipping type picks which labels and values the two key/value rows show, express company and
 * number or deliveryman and phone, and the tracking entries go to LogisticsView.
 */
package com.obtavel.android.merchanthelper.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.order.api.OrderApi;
import com.obtavel.android.merchanthelper.order.model.Logistics;
import com.obtavel.android.merchanthelper.order.view.LogisticsView;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.ui.BaseActivity;
import com.obtavel.android.merchanthelper.view.DataStatusView;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener {
	private String orderSn;
	DataStatusView dataStatusView;
	private ImageView backView;
	/**
	 * Package-visible; it is read only by updateView, which treats null as a failed load.
	 */
	Logistics logistics;
	private TextView titleView;
	private TextView deliveryMethodView;
	private TextView deliverManKeyView;
	private TextView deliverManValueView;
	private TextView contactKeyView;
	private TextView contactValueView;
	private LogisticsView logisticsInfoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics);
		// The launching intent must carry extras holding the order number; getExtras() is null
		// otherwise.
		orderSn = getIntent().getExtras().getString("orderSn");
		initViews();
		loadLogistics();
	}

	private void initViews() {
		dataStatusView = (DataStatusView) findViewById(R.id.data_status);
		dataStatusView.setOnClickListener(this);
		backView = (ImageView) findViewById(R.id.back);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.logistics_view));
		deliveryMethodView = (TextView) findViewById(R.id.logistics_delivery_method);
		deliverManKeyView = (TextView) findViewById(R.id.logistics_deliver_man_key);
		deliverManValueView = (TextView) findViewById(R.id.logistics_deliver_man_value);
		contactKeyView = (TextView) findViewById(R.id.logistics_contact_key);
		contactValueView = (TextView) findViewById(R.id.logistics_contact_value);
		logisticsInfoView = (LogisticsView) findViewById(R.id.logistics_info);
	}

	private void loadLogistics() {
		// The query is the same merchantId plus orderSn pair the other order screens use.
		String urlParams = "merchantId=" + UserPrefs.getMerchantId(this)
				+ "&orderSn=" + orderSn;
		String url = OrderApi.getOrderLogisticsUrl(urlParams, null);
		ApiClient.request(url, new LogisticsLoadListener(this),
				new LogisticsErrorListener(this));
	}

	/**
	 * Requires the logistics field to be set first.
	 */
	final void updateView() {
		if (logistics == null) {
			dataStatusView.setStatus(DataStatusView.Status.ERROR);
		} else {
			// "1" is express and "2" is city delivery; any other type leaves the rows as the
			// layout defines them, but the info list is still shown.
			switch (logistics.getShippingType()) {
			case "1":
				deliveryMethodView.setText(getString(R.string.logistics_express));
				deliverManKeyView.setText(getString(R.string.logistics_company));
				contactKeyView.setText(getString(R.string.logistics_number));
				deliverManValueView.setText(logistics.getExpressName());
				contactValueView.setText(logistics.getExpressNo());
				break;
			case "2":
				deliveryMethodView.setText(getString(R.string.logistics_city));
				deliverManKeyView.setText(getString(R.string.logistics_delivery));
				contactKeyView.setText(getString(R.string.logistics_contact));
				deliverManValueView.setText(logistics.getDeliveryMan());
				contactValueView.setText(logistics.getMobile());
				break;
			}
			// The tracking entries are passed to LogisticsView whatever the shipping type.
			logisticsInfoView.showLogistics(logistics.getLogisticsInfo());
			// Hiding the status overlay reveals the filled content beneath it.
			dataStatusView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.data_status:
			// The retry runs only from ERROR, so taps during LOADING or after success start no
			// extra request.
			if (dataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
				dataStatusView.setStatus(DataStatusView.Status.LOADING);
				loadLogistics();
			}
			break;
		case R.id.back:
			finish();
			break;
		}
	}

}
