/*
 * Renders logistics tracking entries as a timeline of inflated rows appended to this LinearLayout,
 * in list order. The first entry is styled as the current one, and the last one has no divider
 * below it.
 */
package com.obtavel.android.merchanthelper.order.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.order.model.LogisticsInfo;

import java.util.List;

public class LogisticsView extends LinearLayout {
	private Context context;

	public LogisticsView(Context context) {
		this(context, null);
	}

	public LogisticsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LogisticsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Appends without clearing and ignores a null list; each row shows the entry's time and its
	 * getContext text.
	 */
	public void showLogistics(List<LogisticsInfo> logisticsInfos) {
		if (logisticsInfos != null) {
			for (int i = 0; i < logisticsInfos.size(); i++) {
				LogisticsInfo info = logisticsInfos.get(i);
				View v;
				v = LayoutInflater.from(context).inflate(
						R.layout.logistics_item, null);
				ImageView img = (ImageView) v
						.findViewById(R.id.logistics_item_img);
				ImageView up = (ImageView) v
						.findViewById(R.id.logistics_item_up);
				ImageView driver = (ImageView) v
						.findViewById(R.id.logistics_item_driver);
				TextView time = (TextView) v
						.findViewById(R.id.logistics_item_time);
				TextView content = (TextView) v
						.findViewById(R.id.logistics_item_content);
				// Index 0 gets the red marker, main colour text and a hidden upper line; INVISIBLE
				// rather than GONE keeps that line's space in the row layout.
				if (i == 0) {
					img.setBackgroundResource(R.drawable.logistics_red);
					time.setTextColor(getResources().getColor(
							R.color.main_color));
					content.setTextColor(getResources().getColor(
							R.color.main_color));
					up.setVisibility(View.INVISIBLE);
				}
				// A single entry is both first and last, so it gets the highlight and loses the
				// divider too.
				if (i == logisticsInfos.size() - 1) {
					driver.setVisibility(View.GONE);
				}
				time.setText(info.getTime());
				content.setText(info.getContext());
				addView(v);
			}
		}
	}
}
