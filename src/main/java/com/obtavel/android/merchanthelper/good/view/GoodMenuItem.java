/*
 * Shows a menu entry's name in a view that inflates good_menu_item into itself when constructed,
 * from code or from XML.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.good.model.MenuInfo;

public class GoodMenuItem extends RelativeLayout {
	
	private TextView nameView;
	
	protected LayoutInflater inflater;
	
	protected Context context;

	public GoodMenuItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	

	public GoodMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	protected void initViews(){
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent and then added as a child, so findViews can find
		// tv_menu_name inside this layout.
		addView(inflater.inflate(R.layout.good_menu_item, null));
		findViews();
	}
	
	protected void findViews() {
		nameView = (TextView) findViewById(R.id.tv_menu_name);
	}	
	
	public void setData(Object item) {
		if (item != null) {
			// Any non-null item is cast to MenuInfo, so another type throws ClassCastException;
			// null leaves the current name shown.
			MenuInfo info = (MenuInfo) item;
			nameView.setText(info.getName());
			
		}
	}

}
