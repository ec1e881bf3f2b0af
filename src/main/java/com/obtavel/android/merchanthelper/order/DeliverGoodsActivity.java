/*
 * Runs the ship-an-order form. onCreate reads the order number and requests shipping info;
 * updateView later fills the address, goods and initial mode from the loaded deliverGoods.
 * logisticsType "1" means express (company plus tracking number) and "2" means city delivery
 * (deliveryman plus phone). Both pickers open DeliverDialogActivity with request code 1, and
 * onActivityResult switches the mode or company from the returned item. submitDelivery checks the
 * network, validates the fields for the current mode and posts signed parameters. It also saves
 * the choices to UserPrefs so that updateView can prefill them next time. MobclickAgent events
 * record each interaction and each validation failure.
 */
package com.obtavel.android.merchanthelper.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.NetworkUtil;
import com.obtavel.android.merchanthelper.common2.ParamSigner;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.order.api.OrderApi;
import com.obtavel.android.merchanthelper.order.model.DeliverGoods;
import com.obtavel.android.merchanthelper.order.model.ExpressInfo;
import com.obtavel.android.merchanthelper.order.view.GoodRandView;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.ui.BaseActivity;
import com.obtavel.android.merchanthelper.view.DataStatusView;
import com.obtavel.android.merchanthelper.view.LoadingDialog;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliverGoodsActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	DataStatusView dataStatusView;
	private ImageView backView;
	private TextView titleView;
	private String orderSn;
	/**
	 * Only "1" or "2" is ever assigned; this value drives layout, validation and which query
	 * submitDelivery builds.
	 */
	private String logisticsType = "1";
	/**
	 * Package-visible; a null value after loading makes updateView show the ERROR state.
	 */
	DeliverGoods deliverGoods;
	private ImageView goodDriverView;
	private GoodRandView goodsView;
	private TextView receiveInfoView;
	private TextView methodView;
	private EditText manInput;
	private TextView expressView;
	private TextView contactKeyView;
	private EditText contactValueInput;
	private ImageView methodArrowView;
	private Button submitButton;
	LoadingDialog loadingDialog;
	private LinearLayout methodLayout;
	private LinearLayout manLayout;
	private RelativeLayout expressLayout;
	/**
	 * Each stash keeps what was typed in the shared contact field for one mode, so switching modes
	 * back and forth restores that text.
	 */
	private String expressNumberInput;
	private String cityContactInput;
	/**
	 * Holds the id of the selected express company, sent as expressId; it is empty or null until
	 * it is prefilled or picked.
	 */
	private String expressId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deliver_goods);
		orderSn = getIntent().getExtras().getString("orderSn");
		initViews();
		loadDeliverGoods();
	}

	private void initViews() {
		backView = (ImageView) findViewById(R.id.back);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.my_order_deliver));
		dataStatusView = (DataStatusView) findViewById(R.id.data_status);
		dataStatusView.setOnClickListener(this);
		goodDriverView = (ImageView) findViewById(R.id.deliver_goods_good_driver);
		goodsView = (GoodRandView) findViewById(R.id.deliver_goods_good);
		receiveInfoView = (TextView) findViewById(R.id.deliver_goods_receive_info);
		methodView = (TextView) findViewById(R.id.deliver_goods_method);
		manInput = (EditText) findViewById(R.id.deliver_goods_man);
		manInput.setOnTouchListener(this);
		expressView = (TextView) findViewById(R.id.deliver_goods_express);
		contactKeyView = (TextView) findViewById(R.id.deliver_goods_contact_key);
		contactValueInput = (EditText) findViewById(R.id.deliver_goods_contact_value);
		contactValueInput.setOnTouchListener(this);
		methodArrowView = (ImageView) findViewById(R.id.deliver_goods_method_arrow);
		methodLayout = (LinearLayout) findViewById(R.id.deliver_goods_method_layout);
		methodLayout.setOnClickListener(this);
		manLayout = (LinearLayout) findViewById(R.id.deliver_goods_man_layout);
		expressLayout = (RelativeLayout) findViewById(R.id.deliver_goods_express_layout);
		expressLayout.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.deliver_goods_btn);
		submitButton.setOnClickListener(this);
		// Created once here and shown just before the submit request.
		loadingDialog = new LoadingDialog(this);
	}

	private void loadDeliverGoods() {
		String urlParams = "merchantId=" + UserPrefs.getMerchantId(this)
				+ "&orderSn=" + orderSn;
		String url = OrderApi.getShippingInfoUrl(urlParams, null);
		ApiClient.request(url, new DeliverGoodsLoadListener(this),
				new DeliverGoodsErrorListener(this));
	}

	/**
	 * Requires deliverGoods to be set first; the null case only switches the status view to ERROR
	 * so a tap can retry.
	 */
	final void updateView() {
		if (deliverGoods == null) {
			dataStatusView.setStatus(DataStatusView.Status.ERROR);
		} else {
			receiveInfoView.setText(deliverGoods.getAddresseeStr());
			// With local logistics supported, the saved mode picks the start layout; for example,
			// a saved value of "2" opens in city mode with the deliveryman row shown. Otherwise
			// the form always starts in express mode.
			if (deliverGoods.getIsSupportLocalLogistics().equals("1")) {
				methodArrowView.setVisibility(View.VISIBLE);
				logisticsType = UserPrefs.getLogistics(this);
				if (logisticsType.equals("2")) {
					methodView.setText(getString(R.string.logistics_city));
					contactKeyView
							.setText(getString(R.string.deliver_goods_phone));
					manLayout.setVisibility(View.VISIBLE);
					expressLayout.setVisibility(View.GONE);
					// The contact field takes a key listener matching the mode, so the city phone
					// and the tracking number accept different input.
					setCityInputMode();
				} else {
					expressView.setText(UserPrefs.getExpress(this));
					expressId = UserPrefs.getExpressId(this);
					setExpressInputMode();
				}
			} else {
				expressView.setText(UserPrefs.getExpress(this));
				expressId = UserPrefs.getExpressId(this);
				setExpressInputMode();
			}
			// Only the goods divider is hidden for an empty list; showGoods is still called with
			// the list.
			if (deliverGoods.getGoodsInfo() == null
					|| deliverGoods.getGoodsInfo().size() == 0) {
				goodDriverView.setVisibility(View.GONE);
			}
			goodsView.showGoods(deliverGoods.getGoodsInfo());
			dataStatusView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.data_status:
			if (dataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
				dataStatusView.setStatus(DataStatusView.Status.LOADING);
				loadDeliverGoods();
			}
			break;
		case R.id.deliver_goods_method_layout:
			// The method picker opens only when the order supports local logistics; otherwise the
			// click does nothing.
			if (deliverGoods.getIsSupportLocalLogistics().equals("1")) {
				// The field is shared by both modes, so its current text is stashed under the
				// active mode before the picker opens.
				if (logisticsType.equals("1")) {
					expressNumberInput = contactValueInput.getText().toString()
							.trim();
				} else {
					cityContactInput = contactValueInput.getText().toString()
							.trim();
				}
				// Ids are positional: the first array entry becomes express "-1" and every later
				// entry city "-2", so the array order decides the mapping.
				String[] methods = getResources().getStringArray(
						R.array.deliver_goods_method_array);
				List<ExpressInfo> expressInfos = new ArrayList<ExpressInfo>();
				for (int i = 0; i < methods.length; i++) {
					ExpressInfo expressInfo = new ExpressInfo();
					expressInfo.setExpressName(methods[i]);
					// "-1" marks express delivery, "-2" city delivery
                    if(i==0){
                    	expressInfo.setExpressId("-1");

                    }else{
    					expressInfo.setExpressId("-2");

                    }
					expressInfos.add(expressInfo);
				}
				// true marks this as the method list, which onActivityResult reads back to decide
				// how to apply the choice.
				startDeliverDialog(expressInfos, true);
				MobclickAgent.onEvent(DeliverGoodsActivity.this,
						"delivered_deliverymethod", "bn_deliverymethod");
			}
			break;
		case R.id.deliver_goods_express_layout:
			// The company list comes straight from the loaded shipping info.
			startDeliverDialog(deliverGoods.getExpressInfo(), false);
			MobclickAgent.onEvent(DeliverGoodsActivity.this,
					"delivered_express", "company");
			break;
		case R.id.deliver_goods_btn:
			MobclickAgent.onEvent(DeliverGoodsActivity.this,
					"delivered_confirm");
			submitDelivery();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Events fire only on ACTION_UP, once per tap. Returning false leaves the EditText's own
		// touch handling (focus, cursor) intact.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.deliver_goods_contact_value:
				if (logisticsType.equals("1")) {
					MobclickAgent
							.onEvent(this, "delivered_express", "oddnumbers");
				} else {
					MobclickAgent.onEvent(this, "delivered_express", "phone");
				}
				break;
			case R.id.deliver_goods_man:
				MobclickAgent.onEvent(this, "delivered_express", "name");
				break;
			}
		}
		return false;
	}

	/**
	 * Request code 1 is the only code onActivityResult acts on.
	 */
	private void startDeliverDialog(List<ExpressInfo> expressInfos,
			boolean isDeliver) {
		Intent intent = new Intent(DeliverGoodsActivity.this,
				DeliverDialogActivity.class);
		intent.putExtra("isDeliver", isDeliver);
		intent.putExtra("list", (Serializable) expressInfos);
		startActivityForResult(intent, 1);
	}

	private void submitDelivery() {
		// With no network, the form shows a toast and sends nothing.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			MobclickAgent.onEvent(this, "delivered_fail", "network");
			ToastUtil.show(this, ToastUtil.Status.NET, getString(R.string.net_error));
		} else {
			String query = null;
			String contactValue = contactValueInput.getText().toString().trim();
			// This switch compares string contents; a value other than "1" or "2" would leave
			// query null.
			switch (logisticsType) {
			case "1":
				String expressName = expressView.getText().toString()
						.trim();
				if (TextUtils.isEmpty(expressName)
						|| TextUtils.isEmpty(expressId)) {
					MobclickAgent.onEvent(this, "delivered_fail", "noinformation");
					ToastUtil.show(this, ToastUtil.Status.LOG_ERROR,
							getString(R.string.deliver_goods_company_empty));
					return;
				}
				// Tracking numbers must be 9 to 14 characters after trimming; for example, 8
				// characters is rejected and 12 is accepted.
				if (TextUtils.isEmpty(contactValue) || contactValue.length()<9||contactValue.length()>14)  {
					MobclickAgent.onEvent(this, "delivered_fail", "oddnumbers");
					ToastUtil.show(this, ToastUtil.Status.LOG_ERROR,
							getString(R.string.deliver_goods_num_empty));
					return;
				}
				// Example: merchantId=M1&orderSn=S9&logistics=1&expressId=E3&expressNo=123456789.
				query = "merchantId=" + UserPrefs.getMerchantId(this)
						+ "&orderSn=" + orderSn + "&logistics="
						+ logisticsType + "&expressId=" + expressId
						+ "&expressNo=" + contactValue;
				// These saved values are what updateView reads to prefill company and mode on the
				// next order.
				UserPrefs.saveExpress(this, expressName);
				UserPrefs.saveExpressId(this, expressId);
				UserPrefs.saveLogistics(this, logisticsType);
				break;
			case "2":
				// The name goes out as typed; the form post encodes it.
				String deliveryman = manInput.getText().toString().trim();
				if (TextUtils.isEmpty(deliveryman)) {
					MobclickAgent.onEvent(this, "delivered_fail", "noinformation");
					ToastUtil.show(this, ToastUtil.Status.LOG_ERROR,
							getString(R.string.deliver_goods_company_empty));
					return;
				}
				// The phone must be exactly 11 characters; 10 or 12 is rejected.
				if (TextUtils.isEmpty(contactValue) || contactValue.length()!=11)  {
					MobclickAgent.onEvent(this, "delivered_fail", "phonenumber");
					ToastUtil.show(this, ToastUtil.Status.LOG_ERROR,
							getString(R.string.deliver_goods_phone_empty));
					return;
				}
				// Example: merchantId=M1&orderSn=S9&logistics=2&deliveryman=Li&mobile=13800000000.
				query = "merchantId=" + UserPrefs.getMerchantId(this)
						+ "&orderSn=" + orderSn + "&logistics="
						+ logisticsType + "&deliveryman=" + deliveryman
						+ "&mobile=" + contactValue;
				// City mode saves only the mode; the last company choice stays as it was.
				UserPrefs.saveLogistics(this, logisticsType);
				break;
			}
			loadingDialog.show();
			// The query and the method name go to ParamSigner.buildSignedParams, and the result is
			// sent as the request parameters.
			ApiClient.request("http://api.merchant.example/shop_api/",
					new DeliverGoodsSubmitListener(this),
					new DeliverGoodsSubmitErrorListener(this),
					ParamSigner.buildSignedParams(query,
							"ForApp.Order.Order.orderSend", null));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// DeliverDialogActivity always attaches an intent with RESULT_OK, so data and its
				// extras are present here.
				ExpressInfo expressInfo = (ExpressInfo) data.getExtras()
						.getSerializable("item");
				boolean isDeliver = data.getExtras().getBoolean("isDeliver");
				if (isDeliver) {
					// The method list uses "-1" for express; any other id is treated as city
					// delivery.
					if (expressInfo.getExpressId().equals("-1")) {
						MobclickAgent.onEvent(this, "delivered_deliverymethod",
								"express");
						logisticsType = "1";
						methodView.setText(getString(R.string.logistics_express));
						contactKeyView.setText(getString(R.string.deliver_goods_num));
						// Restores the express text stashed before the picker opened; if nothing
						// was stashed, setText(null) clears the field.
						contactValueInput.setText(expressNumberInput);
						manLayout.setVisibility(View.GONE);
						expressLayout.setVisibility(View.VISIBLE);
						setExpressInputMode();
					} else {
						MobclickAgent.onEvent(this, "delivered_deliverymethod",
								"citywide");
						logisticsType = "2";
						methodView.setText(getString(R.string.logistics_city));
						contactKeyView
								.setText(getString(R.string.deliver_goods_phone));
						contactValueInput.setText(cityContactInput);
						manLayout.setVisibility(View.VISIBLE);
						expressLayout.setVisibility(View.GONE);
						setCityInputMode();
					}
				} else {
					// A company choice changes only the shown name and expressId, never the mode.
					expressView.setText(expressInfo
							.getExpressName());
					expressId = expressInfo
							.getExpressId();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A new listener instance is installed on each mode switch.
	 */
	private void setCityInputMode() {
		contactValueInput.setKeyListener(new CityInputKeyListener(this));
	}

	private void setExpressInputMode() {
		contactValueInput.setKeyListener(new ExpressInputKeyListener(this));
	}
}
