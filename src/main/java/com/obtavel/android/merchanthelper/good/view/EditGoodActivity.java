/*
 * Screen that loads one good's detail and posts edited prices for it and its suits. onCreate binds
 * views and listeners, reads the good name and id from the intent, then requests the detail;
 * readIntent has to run before loadGoodDetail because the request carries goodId. A tap on the
 * status view after an error retries, back closes the screen, and the option label, set to 保存,
 * calls saveGoodPrice. Results come back through the Edit* listener objects handed to ApiClient.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.good.api.GoodUrls;
import com.obtavel.android.merchanthelper.good.model.SuitInfo;
import com.obtavel.android.merchanthelper.net.ApiClient;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.ui.BaseActivity;
import com.obtavel.android.merchanthelper.view.DataStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改货品
 */
public class EditGoodActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backButton;
	private TextView titleView;
    private TextView optionView;

	private String goodId;
    
    LinearLayout container;//操作区
    
    TextView lowPriceView;
    TextView tipView;
    TextView goodNameView;
    EditText priceEdit;
    EditText extraPriceEdit;
    TextView extraView;
    String extraText;
    String mixGoodsPrice;
    
    
    DataStatusView dataStatusView;
    
    View contentView;
    
    /**
     * Parallel to suitInfos by index: saveGoodPrice pairs the k-th suit id with the text of the
     * k-th edit.
     */
    List<EditText> suitPriceEdits;
    List<TextView> suitTextViews;
    List<SuitInfo> suitInfos;
    private String goodName;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_good_view);
		
		initViews();
		setListeners();
		readIntent();
		loadGoodDetail();
	}

	private void initViews(){
		backButton=(ImageView)findViewById(R.id.back);
		titleView=(TextView)findViewById(R.id.title);
		titleView.setText(getString(R.string.good_edit));
		
		optionView=(TextView)findViewById(R.id.option);
		
		container=(LinearLayout)findViewById(R.id.ll_container);

		goodNameView=(TextView)findViewById(R.id.good_name);
		priceEdit=(EditText)findViewById(R.id.ed_good_price);
		lowPriceView=(TextView)findViewById(R.id.good_low_price);
		
		dataStatusView=(DataStatusView)findViewById(R.id.data_status);
	}
	
	private void setListeners(){
		backButton.setOnClickListener(this);
		
		///保存
		optionView.setOnClickListener(this);
		
		dataStatusView.setOnClickListener(this);
		
		priceEdit.setOnFocusChangeListener(new EditFocusListener(this));
	}

	private void readIntent(){
		Intent intent=getIntent();
		if (intent!=null) {
			goodName=intent.getStringExtra("good_name");
			goodId=intent.getStringExtra("good_id");
			optionView.setText("保存");
		}
	}
	
	private void loadGoodDetail(){
		// New lists on every load, so a retry starts from empty lists.
		suitPriceEdits=new ArrayList<EditText>();
		suitTextViews=new ArrayList<TextView>();
		
		String params="merchantId="+UserPrefs.getMerchantId(this.getApplicationContext())+"&goodsId="+goodId;
		// No app secret is passed; the query is merchantId then goodsId, for example
		// merchantId=5&goodsId=12 for those stored and intent values.
		ApiClient.request(GoodUrls.getGoodsDetail(params, null), new EditDetailListener(this), new EditErrorListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_status:
			// Taps count only while the view shows ERROR; the status changes to LOADING once the
			// request is issued.
			if (dataStatusView.getCurrentStatus()==DataStatusView.Status.ERROR) {
				loadGoodDetail();
				dataStatusView.setStatus(DataStatusView.Status.LOADING);
			}
			break;
		case R.id.back:
			EditGoodActivity.this.finish();
			break;

		case R.id.option:
			saveGoodPrice();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Builds a JSON object such as
	 * {"goodsId":"12","goodsPrice":"9.9","suitInfo":[{"suitId":"3","suitPrice":"5"}]} from goodId
	 * and the edits, then posts it under param with an empty header map. With suitInfos null the
	 * suitInfo array stays empty.
	 */
	private void saveGoodPrice(){
		HashMap<String, String> headerMap=new HashMap<String, String>();
		
		JSONObject paramJsonObject=new JSONObject();
		try {
			paramJsonObject.put("goodsId", goodId);
			paramJsonObject.put("goodsPrice", priceEdit.getText().toString());
			
			JSONArray jsonArrayObject=new JSONArray();
			// The array is put before it is filled; the object keeps that same array, so entries
			// added below still appear in its toString.
			paramJsonObject.put("suitInfo", jsonArrayObject);
			
			if (suitInfos!=null) {
				for (int k = 0; k < suitInfos.size(); k++) {
					JSONObject object=new JSONObject();
					object.put("suitId", suitInfos.get(k).getSuitId());
					object.put("suitPrice", suitPriceEdits.get(k).getText().toString());

					jsonArrayObject.put(object);
				}
			}
		} catch (JSONException e) {
			
			// On a JSONException the trace is printed and the request still goes out with whatever
			// keys were put before it.
			e.printStackTrace();
		}
		
		String params="merchantId="+UserPrefs.getMerchantId(this.getApplicationContext())+"&param="+paramJsonObject.toString();

		ApiClient.post(GoodUrls.updateGoodsPrice(params,null),
				new EditSaveListener(this), new EditNetErrorListener(this), headerMap);
	}
	
}
