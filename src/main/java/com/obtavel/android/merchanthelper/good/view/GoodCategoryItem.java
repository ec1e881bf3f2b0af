/*
 * Row view for one category: both constructors inflate good_category_item into this layout and
 * cache its name label and fold icon. bind shows icon_fold when expanded and icon_unfold
 * otherwise, sets the name, and hides the icon when getManuInfo is null.
 */
package com.obtavel.android.merchanthelper.good.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.good.model.CategoryInfo;

public class GoodCategoryItem extends RelativeLayout {

	protected LayoutInflater inflater;

	//菜单名称
	private TextView nameView;

	//折叠/展开按钮
	private ImageView unfoldIcon;
	
	public GoodCategoryItem(Context context) {
		super(context);
		initInflater(context);
	}
	
	public GoodCategoryItem(Context context, AttributeSet attr) {
		super(context, attr);
		initInflater(context);
	}
	
	private void initInflater(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation comes first, because findViewById searches only views already added.
		addItemView();
		findItemViews();
	}
	
	protected void addItemView() {
		// Inflated with no parent, so the root's XML layout parameters are not applied and addView
		// gives it default ones.
		addView(inflater.inflate(R.layout.good_category_item, null));
	}
	
	protected void findItemViews() {
		nameView = (TextView)findViewById(R.id.tv_menu_name);
		unfoldIcon=(ImageView)findViewById(R.id.iv_good_unfold);
	}
	
	/**
	 * item must be a CategoryInfo or the cast fails; a null item updates only the icon background
	 * and keeps the previous name and visibility.
	 */
	public void bind(Object item,boolean isExpand) {
		if (isExpand) {
			unfoldIcon.setBackgroundResource(R.drawable.icon_fold);
		}else {
			unfoldIcon.setBackgroundResource(R.drawable.icon_unfold);
		}
		if (item != null) {
			CategoryInfo ci = (CategoryInfo)item;
			nameView.setText(ci.getName());
			if (ci.getManuInfo()==null) {
				unfoldIcon.setVisibility(View.GONE);
			}else {
				unfoldIcon.setVisibility(View.VISIBLE);
			}
		}
	}
}
