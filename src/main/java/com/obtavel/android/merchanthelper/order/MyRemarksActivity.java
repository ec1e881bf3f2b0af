/*
 * Lets the merchant edit the note on one order. onCreate reads the current remark and orderSn from
 * the intent extras and fills the editor unless the remark is empty or the "暂无备注" placeholder.
 * Saving trims the text, signs a saveMerchantNote request through ParamSigner and sends it, with
 * this activity passed to the success and error listeners. The save button starts with dimmed
 * text, and MyRemarksTextWatcher receives this activity for every edit.
 */
package com.obtavel.android.merchanthelper.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.ParamSigner;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.ui.BaseActivity;
import com.obtavel.android.merchanthelper.view.LoadingDialog;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import java.util.Map;

public class MyRemarksActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView backButton; // 返回
	private TextView titleView; // 标题
	TextView saveButton; // 保存

	private EditText remarkEdit; // 备注编辑框

	// 传递数据
	private String orderSn;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_remark);
		initViews();
		// The caller must supply extras; both remark and orderSn are read from them.
		String remark = getIntent().getExtras().getString("remark");
		orderSn = getIntent().getExtras().getString("orderSn");
		// The placeholder is not copied, so an order without a note opens with an empty editor.
		if (!TextUtils.isEmpty(remark) && !remark.equals("暂无备注"))
		{
			remarkEdit.setText(remark);
			// Places the cursor after the existing text.
			remarkEdit.setSelection(remark.length());
		}
		loadingDialog = new LoadingDialog(this);

	}

	private void initViews()
	{
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.order_details_remarks));

		saveButton = (TextView) findViewById(R.id.option);
		saveButton.setText(getString(R.string.my_remark_save));
		// Alpha 80 out of 255 draws the label as faint white.
		saveButton.setTextColor(Color.argb(80, 255, 255, 255));
		saveButton.setOnClickListener(this);

		remarkEdit = (EditText) findViewById(R.id.my_remark_edit);
		remarkEdit.addTextChangedListener(new MyRemarksTextWatcher(this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				finish();
				break;
			case R.id.option:
				saveRemark();
				break;
		}
	}

	/**
	 * Holds the trimmed text from the last save attempt.
	 */
	String remark;

	private void saveRemark()
	{

		// The remark goes out as typed; the form post encodes it.
		remark = remarkEdit.getText().toString().trim();
		// After trimming, text made only of spaces counts as empty and shows the empty-remark
		// toast instead of sending.
		if(!TextUtils.isEmpty(remark))
		{
			loadingDialog.show();
			String method = "ForApp.Order.Order.saveMerchantNote";
			String query = "merchantId=" + UserPrefs.getMerchantId(this) + "&orderSn=" + orderSn + "&merchantNote=" + remark;
			// The query and method name are turned into a signed parameter map for the post.
			Map<String, String> params = ParamSigner.buildSignedParams(query, method, null);

			ApiClient.request("http://api.shop.example/shop_api/", new MyRemarksSaveListener(this), new MyRemarksSaveErrorListener(this), params);
		}
		else
		{
			ToastUtil.show(this, ToastUtil.Status.LOG_ERROR, getString(R.string.my_remark_empty));
		}
	}
}
