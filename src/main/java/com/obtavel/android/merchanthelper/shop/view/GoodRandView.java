/*
 * Turns GoodRandItem entries into inflated rows appended to this layout, each with a loaded
 * picture, a name, a rank badge for the first three and a divider on all but the last. Tapping a
 * row opens MyWebActivity on the item's URL and logs an analytics event labelled by viewType.
 */
package com.obtavel.android.merchanthelper.shop.view;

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
import com.obtavel.android.merchanthelper.shop.model.GoodRandItem;
import com.obtavel.android.merchanthelper.ui.MyWebActivity;

import java.util.List;

public class GoodRandView extends LinearLayout {

	/**
	 * Shared by every row's click listener and read at click time, so after bindGoods(a, 0) then
	 * bindGoods(b, 1), rows from a also log "traded".
	 */
	int viewType;
	
	Context context;
	
	public GoodRandView(Context context) {
		this(context,null);
	}

	public GoodRandView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GoodRandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Null goods leave the view untouched; otherwise rows follow any existing children and nothing
	 * is removed, so a second call adds a second set.
	 */
	public void bindGoods(List<GoodRandItem> goods,int type) {
		if (goods != null) {
			viewType = type;
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			for (int i = 0; i < goods.size(); i++) {
				GoodRandItem item = goods.get(i);
				View vi = LayoutInflater.from(context).inflate(R.layout.good_rand_item, null);
				ImageView img = (ImageView)vi.findViewById(R.id.good_rand_item_img);
				ImageView line = (ImageView)vi.findViewById(R.id.good_rand_item_driver);
				// With three items, rows 0 and 1 keep their divider and row 2 hides it.
				if (i == goods.size() -1) {
					line.setVisibility(View.GONE);
				}
				ImageView index = (ImageView) vi.findViewById(R.id.good_rand_item_index);
				// Only indexes 0 to 2 get a badge; row 3 onward keeps whatever the layout gives
				// it.
				switch (i) {
				case 0:
					index.setBackgroundResource(R.drawable.good_rand_item_one);
					break;
				case 1:
					index.setBackgroundResource(R.drawable.good_rand_item_two);
					break;
				case 2:
					index.setBackgroundResource(R.drawable.good_rand_item_three);
					break;
				default:
					break;
				}
				TextView name = (TextView)vi.findViewById(R.id.good_rand_item_name); 
				name.setText(item.getGoodsName());
				
				// The URL first goes through StringUtil.replaceIfPresent with the two size
				// strings; the load runs asynchronously using the shared memory and disk cache
				// options.
				ImageLoader.getInstance().displayImage(StringUtil.replaceIfPresent(item.getPicUrl(),
						"150x120", "160x120"), img, options);
				
				addView(vi);
				bindItemClick(vi,item);
			}
		}
	}
	
	private void bindItemClick(View view, final GoodRandItem item) {
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyWebActivity.class);
				intent.putExtra("url", item.getGoodsUrl());
				intent.putExtra("title", item.getGoodsName());
				context.startActivity(intent);
				
				if (viewType == 0) {
					MobclickAgent.onEvent(context, "shopanalysis_bn_commodity", "visited");
				} else {
					MobclickAgent.onEvent(context, "shopanalysis_bn_commodity", "traded");
				}
			}
		});
	}
}
