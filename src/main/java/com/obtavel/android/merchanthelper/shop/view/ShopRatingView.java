/*
 * Shows a rating string as images appended to this layout, each picked by reflecting a drawable
 * name out of R.drawable.
 */
package com.obtavel.android.merchanthelper.shop.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.DensityUtil;

import java.lang.reflect.Field;

public class ShopRatingView extends LinearLayout {
	
	private Context context;
	
	public ShopRatingView(Context context) {
		this(context,null);
	}

	public ShopRatingView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ShopRatingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public void setRating(String rating) {
		if (!TextUtils.isEmpty(rating)) {
			// A value containing "lv" is used whole as one drawable name; otherwise each character
			// becomes its own image, so a three-character rating gives three images with a 3 dp
			// right margin on the first two.
			if (rating.contains("lv")) {
				ImageView img = new ImageView(context);
				LayoutParams imgLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				img.setLayoutParams(imgLp);
				img.setBackgroundResource(getDrawableResId(rating));
				addView(img);
			} else {
				char[] ratings = rating.toCharArray();
				for (int i = 0;i < ratings.length; i++) {
					ImageView img = new ImageView(context);
					LayoutParams imgLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					if (i < ratings.length - 1) {
						imgLp.rightMargin = DensityUtil.dp2px(context, 3.0F);
					}
					img.setLayoutParams(imgLp);
					img.setBackgroundResource(getDrawableResId(String.valueOf(ratings[i])));
					addView(img);
				}
			}
		}
	}
	
	/**
	 * 通过图片名称反射获取Drawable文件ID
	 * 
	 * @param resStr
	 *            Drawable文件名称
	 * @return drawable图片ID
	 */
	private int getDrawableResId(String resStr) {
		// Reads the public static field named resStr from R.drawable; the argument to getInt is
		// ignored for a static field, and any failure such as an unknown name returns 0, which
		// setBackgroundResource treats as no background.
		int resId = 0;
		try {
			Field field = R.drawable.class.getField(resStr);
			resId = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return resId;
	}
}
