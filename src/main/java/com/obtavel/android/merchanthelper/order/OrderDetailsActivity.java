/*
 * Shows one order's details and lets the merchant act on it according to its state. onCreate reads
 * orderSn from the intent, binds the views and dialogs, requests the details and registers a
 * receiver for the order update broadcast. The loaded details are held in orderDetails and
 * rendered by showOrderDetails. onClick branches on the complaint flag and order status to confirm
 * the order, urge payment, or open the delivery, logistics or complaints screens; the phone rows
 * offer a call. The remarks, action and phone click handlers read orderDetails, so they rely on it
 * having been loaded.
 */
package com.obtavel.android.merchanthelper.order;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.NetworkUtil;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.order.api.OrderApi;
import com.obtavel.android.merchanthelper.order.model.OrderDetails;
import com.obtavel.android.merchanthelper.order.view.GoodRandView;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.ui.BaseActivity;
import com.obtavel.android.merchanthelper.view.DataStatusView;
import com.obtavel.android.merchanthelper.view.LoadingDialog;
import com.obtavel.android.merchanthelper.view.MyDialog;
import com.obtavel.android.merchanthelper.view.ToastUtil;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-visible, like the other fields above orderSn, so other classes in this package can
     * reach them. It covers the content until showOrderDetails hides it, and in the error state a
     * tap on it retries the load.
     */
    DataStatusView dataStatusView;
    ImageView statusImage;
    TextView actionButton;
    ImageView buttonDriverIcon;
    /**
     * Built once in initViews with the accept prompt; its click listener is replaced each time the
     * accept action is chosen.
     */
    MyDialog confirmDialog;
    /**
     * Recreated by every callPhone call, so it holds the number last asked for.
     */
    MyDialog callDialog;
    /**
     * Created once in initViews and shown before the accept and urge payment requests.
     */
    LoadingDialog loadingDialog;
    /**
     * Null until the details are set; showOrderDetails treats null as an error, and
     * onActivityResult updates its merchant note in place.
     */
    OrderDetails orderDetails;

    /**
     * Taken from the launching intent and used for the detail request and passed on to the
     * delivery, logistics and complaints screens, while confirm, remarks and urge payment use
     * orderDetails' own order number instead.
     */
    private String orderSn;

    private ImageView backButton;
    private TextView titleText;
    private TextView orderNumText;
    private TextView paidText;
    private TextView freightText;
    private TextView payMethodText;
    private TextView orderTimeText;
    private TextView payTimeText;
    private TextView deliveryTimeText;
    private RelativeLayout remarksLayout;
    private TextView remarksText;
    private TextView messageText;
    private GoodRandView goodsView;
    private TextView nameText;
    private TextView phoneText;
    private TextView telephoneText;
    private TextView addressText;
    private TextView zipText;
    private ImageView telephoneDriverIcon;
    private RelativeLayout telephoneLayout;
    private RelativeLayout phoneLayout;
    private ImageView zipDriverIcon;
    private ImageView payDriverIcon;
    private LinearLayout payTimeLayout;
    private ImageView deliveryDriverIcon;
    private LinearLayout deliveryTimeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details);
        // getExtras() is dereferenced directly, so the activity has to be started with an extras
        // bundle holding orderSn.
        orderSn = getIntent().getExtras().getString("orderSn");
        initViews();
        loadOrderDetails();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtavel.android.merchanthelper.order.update");
        // The receiver listens for the same action DeliverGoodsSubmitListener broadcasts, and
        // onDestroy unregisters it.
        registerReceiver(orderUpdateReceiver, filter);
    }

    /**
     * Assigned during field initialization, before onCreate runs, so it is already set when
     * registered.
     */
    private BroadcastReceiver orderUpdateReceiver = new OrderDetailsStatusReceiver(this);


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(orderUpdateReceiver);
    }


    /**
     * Binds every view and makes this activity the click listener for the back, status, remarks,
     * action, phone and telephone views, then prepares the confirm and loading dialogs.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getString(R.string.order_details));
        dataStatusView = (DataStatusView) findViewById(R.id.data_status);
        dataStatusView.setOnClickListener(this);
        orderNumText = (TextView) findViewById(R.id.order_details_num);
        statusImage = (ImageView) findViewById(R.id.order_details_status);
        paidText = (TextView) findViewById(R.id.order_details_paid);
        freightText = (TextView) findViewById(R.id.order_details_freight);
        payMethodText = (TextView) findViewById(R.id.order_details_pay_method);
        orderTimeText = (TextView) findViewById(R.id.order_details_single_time);
        payTimeText = (TextView) findViewById(R.id.order_details_pay_time);
        deliveryTimeText = (TextView) findViewById(R.id.order_details_delivery_time);
        remarksLayout = (RelativeLayout) findViewById(R.id.order_details_remarks_layout);
        remarksLayout.setOnClickListener(this);
        remarksText = (TextView) findViewById(R.id.order_details_remarks);
        messageText = (TextView) findViewById(R.id.order_details_message);
        actionButton = (TextView) findViewById(R.id.order_details_button);
        actionButton.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.order_details_name);
        phoneText = (TextView) findViewById(R.id.order_details_phone);
        telephoneText = (TextView) findViewById(R.id.order_details_telephone);
        addressText = (TextView) findViewById(R.id.order_details_address);
        zipText = (TextView) findViewById(R.id.order_details_zip);
        telephoneDriverIcon = (ImageView) findViewById(R.id.order_details_telephone_driver);
        telephoneLayout = (RelativeLayout) findViewById(R.id.order_details_telephone_layout);
        telephoneLayout.setOnClickListener(this);
        phoneLayout = (RelativeLayout) findViewById(R.id.order_details_phone_layout);
        phoneLayout.setOnClickListener(this);
        zipDriverIcon = (ImageView) findViewById(R.id.order_details_zip_driver);
        buttonDriverIcon = (ImageView) findViewById(R.id.order_details_button_driver);
        payDriverIcon = (ImageView) findViewById(R.id.order_details_pay_driver);
        deliveryDriverIcon = (ImageView) findViewById(R.id.order_details_delivery_time_driver);
        payTimeLayout = (LinearLayout) findViewById(R.id.order_details_pay_time_layout);
        deliveryTimeLayout = (LinearLayout) findViewById(R.id.order_details_delivery_time_layout);
        goodsView = (GoodRandView) findViewById(R.id.order_details_good);
        confirmDialog = new MyDialog(this, 2);
        confirmDialog.setContent(getString(R.string.my_order_dialog_tip));
        confirmDialog.setButtonText(getString(R.string.my_order_ok), getString(R.string.my_order_cancel));
        loadingDialog = new LoadingDialog(this);
    }


    /**
     * 加载订单详情
     */
    private void loadOrderDetails() {
        // The query is merchantId from the user prefs plus the orderSn extra, for example
        // merchantId=M1&orderSn=S1; OrderDetailsLoadListener and OrderDetailsErrorListener receive
        // the reply.
        ApiClient.request(OrderApi.getOrderDetailUrl("merchantId=" + UserPrefs.getMerchantId(this) + "&orderSn=" + orderSn, null),
                new OrderDetailsLoadListener(this), new OrderDetailsErrorListener(this));
    }


    /**
     * Renders orderDetails, or shows the error state when it is null. The complaint flag or the
     * order status picks the status image and action label. Optional rows (pay time, delivery
     * time, telephone, zip) are hidden when their value is null or empty, and the status view is
     * hidden last.
     */
    final void showOrderDetails() {
        if (orderDetails == null) {
            dataStatusView.setStatus(DataStatusView.Status.ERROR);
        } else {
            // Complaint flag "1" takes precedence over the order status for both the image and the
            // button label.
            if (orderDetails.getIsComplain().equals("1")) {
                statusImage.setBackgroundResource(R.drawable.my_order_complaint);
                actionButton.setText(getString(R.string.my_order_progress));
            } else {
                // Statuses outside "1" to "6" match no case and leave the image and label
                // unchanged.
                switch (orderDetails.getOrderStatus()) {
                    case "1": // 接单中
                        statusImage.setBackgroundResource(R.drawable.my_order_confirmed);
                        actionButton.setText(getString(R.string.my_order_confirm));
                        break;
                    case "2": // 等待付款中
                        statusImage.setBackgroundResource(R.drawable.my_order_paid);
                        actionButton.setText(getString(R.string.my_order_pay));
                        break;
                    case "3": // 配送中
                        statusImage.setBackgroundResource(R.drawable.my_order_shipped);
                        actionButton.setText(getString(R.string.my_order_deliver));
                        break;
                    case "4": // 等待签收
                        statusImage.setBackgroundResource(R.drawable.my_order_delivered);
                        actionButton.setText(getString(R.string.my_order_logistics));
                        break;
                    case "5": // 已完成
                        statusImage.setBackgroundResource(R.drawable.my_order_completed);
                        actionButton.setText(getString(R.string.my_order_logistics));
                        break;
                    case "6": // 订单关闭
                        statusImage.setBackgroundResource(R.drawable.my_order_close);
                        // Closed orders get no action, so the button and buttonDriverIcon beside
                        // it are hidden.
                        actionButton.setVisibility(View.GONE);
                        buttonDriverIcon.setVisibility(View.GONE);
                        break;
                }
            }
            orderNumText.setText(orderDetails.getOrderSn());
            paidText.setText(orderDetails.getOrderPrice());
            // The freight amount is inserted into the order_details_freight format string.
            freightText.setText(String.format(getString(R.string.order_details_freight), orderDetails.getFreightPrice()));
            // Pay type "1" shows the delivery payment label; any other value shows the online
            // label.
            if (orderDetails.getOrderPayType().equals("1")) {
                payMethodText.setText(getString(R.string.my_order_delivery));
            } else {
                payMethodText.setText(getString(R.string.my_order_online));
            }
            orderTimeText.setText(orderDetails.getAddTime());
            // A null or empty pay time hides both the row and its driver icon instead of showing a
            // blank time.
            if (TextUtils.isEmpty(orderDetails.getPayTime())) {
                payDriverIcon.setVisibility(View.GONE);
                payTimeLayout.setVisibility(View.GONE);
            } else {
                payTimeText.setText(orderDetails.getPayTime());
            }
            if (TextUtils.isEmpty(orderDetails.getSendTime())) {
                deliveryDriverIcon.setVisibility(View.GONE);
                deliveryTimeLayout.setVisibility(View.GONE);
            } else {
                deliveryTimeText.setText(orderDetails.getSendTime());
            }
            remarksText.setText(orderDetails.getMerchantNote());
            messageText.setText(orderDetails.getUserNote());
            goodsView.showGoods(orderDetails.getGoodsInfo());
            nameText.setText(orderDetails.getAddresseeInfo().getUserTrueName());
            phoneText.setText(orderDetails.getAddresseeInfo().getUserMobile());
            if (TextUtils.isEmpty(orderDetails.getAddresseeInfo().getUserTelephone())) {
                telephoneLayout.setVisibility(View.GONE);
                telephoneDriverIcon.setVisibility(View.GONE);
            } else {
                telephoneText.setText(orderDetails.getAddresseeInfo().getUserTelephone());
            }
            addressText.setText(orderDetails.getAddresseeInfo().getUserAddress());
            if (TextUtils.isEmpty(orderDetails.getAddresseeInfo().getUserZipcode())) {
                // Only the zip text and its icon are hidden here, not a surrounding layout as for
                // the pay and delivery times.
                zipText.setVisibility(View.GONE);
                zipDriverIcon.setVisibility(View.GONE);
            } else {
                zipText.setText(orderDetails.getAddresseeInfo().getUserZipcode());
            }
            // The status view is hidden only after every field is filled, so an exception above
            // leaves it showing.
            dataStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id. For the action button, complaint flag "0" lets the order status
     * decide, and any other flag opens the complaints screen, matching the progress label from
     * showOrderDetails.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_status:
                // Only the error state retries; taps in any other state do nothing.
                if (dataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
                    dataStatusView.setStatus(DataStatusView.Status.LOADING);
                    loadOrderDetails();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.order_details_remarks_layout:
                Intent intent = new Intent(this, MyRemarksActivity.class);
                intent.putExtra("remark", orderDetails.getMerchantNote());
                intent.putExtra("orderSn", orderDetails.getOrderSn());
                // Request code 1 is matched in onActivityResult to take the edited remark back.
                startActivityForResult(intent, 1);
                MobclickAgent.onEvent(OrderDetailsActivity.this, "orderdetail_mark");
                break;
            case R.id.order_details_button : // 订单状态
                if (orderDetails.getIsComplain().equals("0")) {
                    switch (orderDetails.getOrderStatus()) {
                        case "1": // 接单
                            MobclickAgent.onEvent(OrderDetailsActivity.this, "orderdetail_operateorder", "confirmorder");
                            // The network check follows the analytics event, so the tap is counted
                            // even when offline.
                            if (!NetworkUtil.isNetworkAvailable(OrderDetailsActivity.this)) {
                                ToastUtil.show(OrderDetailsActivity.this, ToastUtil.Status.NET, getString(R.string.net_error));
                                return;
                            }
                            if (confirmDialog != null) {
                                confirmDialog.show();
                                // The listener is attached after show(); either button first
                                // dismisses the dialog and shows the loading dialog before
                                // submitting.
                                confirmDialog.setDialogOnclickListener(new MyDialog.DialogOnclickListener() {

                                    @Override
                                    public void onClick(int id) {
                                        confirmDialog.dismiss();
                                        if (loadingDialog != null) {
                                            loadingDialog.show();
                                        }
                                        switch (id) {
                                            case R.id.my_dialog_cancel:
                                                // Cancel does not just close the dialog: it submits
                                                // isAccept as "0" to the server.
                                                submitOrderAccept(false, orderDetails.getOrderStatus());
                                                break;
                                            case R.id.my_dialog_ok:
                                                submitOrderAccept(true, orderDetails.getOrderStatus());
                                                break;
                                        }
                                    }
                                });
                            }
                            break;
                        case "2": // 等待付款
                            MobclickAgent.onEvent(OrderDetailsActivity.this, "orderdetail_operateorder", "urgepayment");
                            if (!NetworkUtil.isNetworkAvailable(OrderDetailsActivity.this)) {
                                ToastUtil.show(OrderDetailsActivity.this, ToastUtil.Status.NET, getString(R.string.net_error));
                                return;
                            }
                            // Uses the order number from orderDetails rather than the orderSn
                            // extra.
                            urgeOrderPayment(orderDetails.getOrderSn());
                            break;
                        case "3": // 发货
                            // DeliverGoodsActivity's submit listener broadcasts the update action
                            // this activity's receiver listens for.
                            Intent deliverIntent = new Intent(this, DeliverGoodsActivity.class);
                            deliverIntent.putExtra("orderSn", orderSn);
                            startActivity(deliverIntent);
                            MobclickAgent.onEvent(OrderDetailsActivity.this, "orderdetail_operateorder", "delivered");
                            break;
                        case "4": // 等待签收(物流)
                            openLogistics();
                            MobclickAgent.onEvent(OrderDetailsActivity.this, "orderdetail_operateorder", "viewlogistics");
                            break;
                        case "5": // 已完成(物流)
                            openLogistics();
                            MobclickAgent.onEvent(OrderDetailsActivity.this, "orderdetail_operateorder", "viewlogistics");
                            break;
                    }
                } else {
                    // Reached whenever the complaint flag is not "0".
                    Intent complaintsIntent = new Intent(this, ComplaintsActivity.class);
                    complaintsIntent.putExtra("orderSn", orderSn);
                    startActivity(complaintsIntent);
                    MobclickAgent.onEvent(OrderDetailsActivity.this, "orderdetail_operateorder", "viewprogress");
                }
                break;
            case R.id.order_details_phone_layout:
                callPhone(orderDetails.getAddresseeInfo().getUserMobile());
                MobclickAgent.onEvent(OrderDetailsActivity.this, "orderdetail_bn_call");
                break;
            case R.id.order_details_telephone_layout:
                // Unlike the mobile row, the telephone row records no analytics event.
                callPhone(orderDetails.getAddresseeInfo().getUserTelephone());
                break;
        }
    }

    // 打开物流
    private void openLogistics() {
        // Shared by statuses "4" and "5"; the orderSn extra is passed on to LogisticsActivity.
        Intent intent = new Intent(this, LogisticsActivity.class);
        intent.putExtra("orderSn", orderSn);
        startActivity(intent);
    }


    // 拨打电话
    private void callPhone(final String phone) {
        callDialog = new MyDialog(this, 2);
        callDialog.showContentView();
        callDialog.setContent(phone);
        callDialog.setButtonText(getString(R.string.my_order_call_ok), getString(R.string.my_order_call_cancel));
        callDialog.show();
        callDialog.setDialogOnclickListener(new MyDialog.DialogOnclickListener() {

            @Override
            public void onClick(int id) {
                switch (id) {
                    case R.id.my_dialog_ok:
                        // ACTION_CALL dials right away rather than opening the dialer, and needs
                        // the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                        break;
                }
                // Every button, ok or not, dismisses the dialog after handling.
                callDialog.dismiss();
            }
        });
    }


    /**
     * 提交订单接单结果
     */
    final void submitOrderAccept(boolean isAccept, final String orderStatus) {
        // The boolean is sent as "1" or "0", for example isAccept=0 after cancel; isAccept also
        // goes to both listeners and orderStatus to the success listener.
        final String result = isAccept ? "1" : "0";
        ApiClient.request(OrderApi.getConfirmDeliveryUrl("merchantId=" + UserPrefs.getMerchantId(this) + "&orderSn=" + orderDetails.getOrderSn()
                + "&isAccept=" + result, null), new OrderConfirmListener(this, isAccept, orderStatus),
                new OrderConfirmErrorListener(this, isAccept));
    }


    // 催付款
    private void urgeOrderPayment(String orderSn) {
        // Shows the loading dialog only if it is not already up, and dismissLoadingDialog mirrors
        // that check, so a second show or dismiss is skipped.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        ApiClient.request(OrderApi.getSendWaitPayMessageUrl("merchantId=" + UserPrefs.getMerchantId(this) + "&orderSn=" + orderSn, null),
                new OrderPayListener(this), new OrderPayErrorListener(this));
    }


    /**
     * Package-visible for other classes in this package; does nothing when the dialog is null or
     * already hidden.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1 : // 备注
                    // Only RESULT_OK with request code 1 reaches here; a non-empty remark updates
                    // both the label and orderDetails, and an empty one leaves both unchanged.
                    String remark = data.getExtras().getString("remark");
                    if (!TextUtils.isEmpty(remark)) {
                        remarksText.setText(remark);
                        orderDetails.setMerchantNote(remark);
                    }
                    break;
            }
        }
    }

}
