/*
 * Shows a list picker that serves two lists. When isDeliver is true it lists delivery methods;
 * when false it lists express companies. The caller passes the flag and a serializable list of
 * ExpressInfo, and the adapter shows each entry's name. It shows the introduction line only for
 * the city-delivery id "-2". Tapping a row returns the chosen item together with the same flag
 * under RESULT_OK. The back image and the BACK key both finish the screen with the reverse slide
 * animation.
 */
package com.obtavel.android.merchanthelper.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.order.model.ExpressInfo;
import com.obtavel.android.merchanthelper.ui.BaseActivity;

import java.util.List;

public class DeliverDialogActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ImageView backView;
	private TextView titleView;
	private ListView dialogList;
	private List<ExpressInfo> expressInfos;
	/**
	 * This flag is echoed back in the result so the caller can tell whether the chosen item is a
	 * method or a company.
	 */
	private boolean isDeliver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deliver_dialog);
		// Called right after setContentView in onCreate, this sets the enter animation for this
		// screen.
		this.overridePendingTransition(R.anim.renew_in_from_right,
				R.anim.renew_out_to_left);
		Bundle bundle = getIntent().getExtras();
		isDeliver = bundle.getBoolean("isDeliver");
		// This unchecked cast relies on the caller storing a List that implements Serializable
		// under "list".
		expressInfos = (List<ExpressInfo>) bundle.getSerializable("list");
		initViews();
	}

	private void initViews() {
		backView = (ImageView) findViewById(R.id.back);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Passing the left/right pair reverses the slide used on entry.
				DeliverDialogActivity.this.overridePendingTransition(
						R.anim.renew_in_from_left, R.anim.renew_out_to_right);
				DeliverDialogActivity.this.finish();
			}
		});
		titleView = (TextView) findViewById(R.id.title);
		// One layout serves both lists, so only the title differs.
		if (isDeliver) {
			titleView.setText(getString(R.string.deliver_goods_method));
		} else {
			titleView.setText(getString(R.string.deliver_goods_company));
		}
		dialogList = (ListView) findViewById(R.id.deliver_dialog_list);
		dialogList.setOnItemClickListener(this);
		DeliverDialogAdapter dialogAdapter = new DeliverDialogAdapter();
		dialogList.setAdapter(dialogAdapter);
	}

	class DeliverDialogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return expressInfos == null ? 0 : expressInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// Unlike the position-only id, this returns the ExpressInfo element itself.
			return expressInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (view != null) {
				viewHolder = (ViewHolder) view.getTag();
			} else {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(DeliverDialogActivity.this).inflate(
						R.layout.deliver_dialog_item, null);
				viewHolder.nameView = (TextView) view
						.findViewById(R.id.deliver_dialog_item_name);
				viewHolder.introductionView = (TextView) view
						.findViewById(R.id.deliver_dialog_item_introduction);
				view.setTag(viewHolder);
			}
			ExpressInfo expressInfo = expressInfos.get(position);
			viewHolder.nameView.setText(expressInfo.getExpressName());
			// Each entry needs a non-null id for this call. With the method list built by
			// DeliverGoodsActivity ("-1" express, "-2" city), only the city row shows its
			// introduction.
			if(expressInfo.getExpressId().equals("-2")){
				viewHolder.introductionView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.introductionView.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Cached in each row's tag so recycled rows reuse their lookups.
		 */
		class ViewHolder {
			TextView nameView;
			TextView introductionView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The result echoes isDeliver and carries the tapped ExpressInfo, which must itself be
		// serializable to travel as an extra.
		Intent intent = new Intent();
		intent.putExtra("isDeliver", isDeliver);
		intent.putExtra("item", expressInfos.get(position));
		setResult(RESULT_OK, intent);
		finish();
		// Calling this after finish sets the exit animation to match the back button.
		this.overridePendingTransition(R.anim.renew_in_from_left,
				R.anim.renew_out_to_right);

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is consumed here so that it plays the same reverse animation as the back image.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.renew_in_from_left,
					R.anim.renew_out_to_right);
			return true;
		}
		// Keys other than BACK keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
}
