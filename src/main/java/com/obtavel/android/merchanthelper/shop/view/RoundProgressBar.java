/*
 * Draws a ring: a translucent white full circle as track and a gradient arc from twelve o'clock
 * sweeping progress over max of 360 degrees. setProgress clamps, stores and calls postInvalidate,
 * so it may run off the UI thread; accessors share the object lock.
 */
package com.obtavel.android.merchanthelper.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.obtavel.android.merchanthelper.R;

public class RoundProgressBar extends View {

	private Context context;

	/**
	 * 圆环宽度
	 */
	private float strokeWidth = 18;

	/**
	 * 总进度
	 */
	private int max = 100;

	/**
	 * 当前进度
	 */
	private int progress;

	/**
	 * 背景paint
	 */
	private Paint bgPaint;
	/**
	 * 进度paint
	 */
	private Paint progressPaint;

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaints();
	}

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initPaints() {
		bgPaint = new Paint();
		// 0.25 * 255 is 63.75, cast to 63, set after setColor so it replaces that colour's own
		// alpha.
		bgPaint.setColor(context.getResources().getColor(R.color.white_color));
		bgPaint.setAlpha((int) (0.25 * 255));
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(strokeWidth);
		// 不带锯齿
		bgPaint.setAntiAlias(true);

		progressPaint = new Paint();
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setAntiAlias(true);
		// The gradient runs horizontally from x 0 to x 360 px in view coordinates and mirrors
		// beyond that, so wider rings repeat the colours back.
		LinearGradient lg = new LinearGradient(0, 360, 360, 360,
				new int[] { Color.parseColor("#ffcf4c"),
						Color.parseColor("#ffeeba") }, new float[] { 0, 1 },
				Shader.TileMode.MIRROR);
		progressPaint.setShader(lg);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Only the width is used, so the ring assumes a square view; radius is inset by half the
		// stroke to keep it inside: width 200 gives center 100, radius 91.
		int center = getWidth() / 2;
		int radius = (int) (center - strokeWidth / 2);
		canvas.drawCircle(center, center, radius, bgPaint);

		// Sweep uses integer math: progress 33 with max 100 gives 11880 / 100 = 118 degrees, drawn
		// clockwise from -90.
		canvas.drawArc(new RectF(center - radius, center - radius, center
				+ radius, center + radius), -90, progress * 360 / max, false,
				progressPaint);
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 
	 * 设置进度的最大值
	 */
	public synchronized void setMax(int max) {
		// onDraw divides by max, so it must be at least 1.
		if (max <= 0) {
			throw new IllegalArgumentException("max not less than 1");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 */

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, so setProgress(150) with max 100 stores 100.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

}
