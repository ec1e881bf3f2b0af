/*
 * Edge swipe to close an Activity. attachToActivity moves the Activity's content into this layout.
 * onInterceptTouchEvent claims a rightward drag that began at the left edge, and onTouchEvent
 * slides the content with the finger. On release the content either animates off-screen and
 * finishes the Activity or slides back. Nothing is tracked until setEnableGesture(true), edge flag
 * 1 and an edge size are set.
 */
package com.obtavel.android.merchanthelper.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

/**
 * 从左边缘向右滑动关闭Activity的布局
 */
public class SwipeBackLayout extends FrameLayout {

	private final int touchSlop;
	private Activity activity;
	private View content;
	private int edgeFlags;
	private int edgeSize;
	private boolean enableGesture;
	private boolean tracking;
	private float downX;
	private float downY;

	public SwipeBackLayout(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 把Activity的内容移入本布局，窗口背景改由内容绘制，滑开后露出下层
	 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();
		// Order matters here: a view may have only one parent, so content is removed from the
		// decor before it is added here, and then this layout takes index 0 of the decor.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		// The window background moves onto the content and the window turns transparent, so
		// sliding the content away reveals what lies below instead of the theme background.
		content.setBackgroundResource(background);
		activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		decor.removeView(content);
		addView(content);
		decor.addView(this, 0);
	}

	/**
	 * @param edgeFlags 1 = 左边缘
	 */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		this.edgeFlags = edgeFlags;
	}

	public void setEdgeSize(int edgeSize) {
		this.edgeSize = edgeSize;
	}

	public void setEnableGesture(boolean enableGesture) {
		this.enableGesture = enableGesture;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// 只跟踪从左边缘开始的滑动
			tracking = enableGesture && (edgeFlags & 1) != 0 && downX <= edgeSize;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// The drag is intercepted only once it is further right than touchSlop and more
			// horizontal than vertical; for example, dx 40 and dy 10 with a slop of 16 intercept.
			return tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The offset is clamped at 0, so the content never moves left of its place.
			content.setTranslationX(Math.max(0, ev.getX() - downX));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			// 超过三分之一宽度时滑出并关闭，否则滑回
			boolean finish = content.getTranslationX() > getWidth() / 3;
			ViewPropertyAnimator animator = content.animate().translationX(finish ? getWidth() : 0);
			if (finish) {
				animator.withEndAction(new Runnable() {
					@Override
					public void run() {
						activity.finish();
						activity.overridePendingTransition(0, 0);
					}
				});
			}
			break;
		}
		return true;
	}
}
