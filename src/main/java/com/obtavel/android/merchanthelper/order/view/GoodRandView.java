/*
 * Turns a list of ordered goods into inflated rows appended to this LinearLayout, one row per
 * item. showGoods fills each row's texts from its item, loads the picture through the shared
 * ImageLoader singleton and wires a tap that opens the item's snapshot page. The Context kept by
 * the constructor serves inflation, string lookup and starting the web screen.
 */
package com.obtavel.android.merchanthelper.order.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.StringUtil;
import com.obtavel.android.merchanthelper.order.model.OrderDetailsGoods;
import com.obtavel.android.merchanthelper.ui.MyWebActivity;

import java.util.List;

public class GoodRandView extends LinearLayout {
	Context context;

	public GoodRandView(Context context) {
		this(context, null);
	}

	public GoodRandView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * LinearLayout's three-argument constructor exists only from Honeycomb on, hence the
	 * annotation; the shorter constructors funnel here, so context is always set.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GoodRandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Appends rows without removing earlier ones, so calling it twice shows each item twice; a
	 * null list adds nothing.
	 */
	public void showGoods(List<OrderDetailsGoods> orderDetailsGoods) {
		if (orderDetailsGoods != null) {
			// Built once and reused for every row: images are cached in memory and on disk and
			// decoded as RGB_565, two bytes per pixel.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			for (int i = 0; i < orderDetailsGoods.size(); i++) {
				final OrderDetailsGoods goods = orderDetailsGoods.get(i);
				View v;
				v = LayoutInflater.from(context).inflate(
						R.layout.oreder_details_good, null);
				ImageView img = (ImageView) v.findViewById(R.id.order_details_good_img);
				ImageView driver = (ImageView) v.findViewById(R.id.order_details_good_driver);
				// Only the last row hides its divider; with three items, rows 0 and 1 keep theirs.
				if (i == orderDetailsGoods.size() - 1) {
					driver.setVisibility(View.GONE);
				}
				TextView title = (TextView) v.findViewById(R.id.order_details_good_name);
				TextView buyNum = (TextView) v.findViewById(R.id.order_details_good_num);
				TextView buyMoney = (TextView) v.findViewById(R.id.order_details_good_money);
				TextView color = (TextView) v.findViewById(R.id.order_details_good_color);
				TextView suit = (TextView) v.findViewById(R.id.order_details_good_suit);
				title.setText(goods.getDetailGoodsName());
				buyNum.setText(String.format(context.getString(R.string.my_order_buy_num), goods.getDetailGoodsNumber()));
				buyMoney.setText(String.format(context.getString(R.string.my_order_money), goods.getDetailGoodsTotalTradePrice()));
				color.setText(String.format(context.getString(R.string.order_details_good_color), goods.getSnapshotSuitColor()));
				suit.setText(String.format(context.getString(R.string.order_details_good_suit), goods.getSnapshotSuitName()));
				// Asks for the larger picture by replacing the 80x60 token with 160x120 in the
				// URL.
				String pic = StringUtil.replaceIfPresent(goods.getSnapshotPicUrl(), "80x60", "160x120");
				ImageLoader.getInstance().displayImage(pic, img,
						options);
				addView(v);
				setGoodClickListener(v, goods);
			}
		}
	}

	/**
	 * Each row captures its own item, so a tap opens MyWebActivity with that item's snapshot URL
	 * and name as the url and title extras, then records the analytics event.
	 */
	private void setGoodClickListener(View v, final OrderDetailsGoods goods) {
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyWebActivity.class);
				intent.putExtra("url", goods.getWapSnapshotUrl());
				intent.putExtra("title", goods.getDetailGoodsName());
				context.startActivity(intent);
				MobclickAgent.onEvent(context,"orderdetail_bn_commodity");
			}
		});
	}
}
