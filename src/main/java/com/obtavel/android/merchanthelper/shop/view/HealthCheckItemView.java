/*
 * Adds one inflated row per bindCheck call showing a HealthCheck's title, total score, score and
 * content text.
 */
package com.obtavel.android.merchanthelper.shop.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.shop.model.HealthCheck;

public class HealthCheckItemView extends LinearLayout {

	private Context context;

	public HealthCheckItemView(Context context) {
		this(context, null);
	}

	public HealthCheckItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public HealthCheckItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * check must not be null since its getters are called directly; rows are appended, so binding
	 * three checks yields three rows and nothing is cleared first.
	 */
	public void bindCheck(HealthCheck check) {
		View vi = LayoutInflater.from(context).inflate(
				R.layout.health_check_item, null);
		TextView name = (TextView) vi.findViewById(R.id.health_check_item_name);
		TextView totalScore = (TextView) vi
				.findViewById(R.id.health_check_item_total_score);
		TextView score = (TextView) vi.findViewById(R.id.health_check_item_score);
		TextView reason = (TextView) vi
				.findViewById(R.id.health_check_item_content);
		name.setText(check.getTitle());
		// Each score is concatenated with the health_check_branch string, so whatever the getter
		// returns is shown followed by that suffix.
		totalScore.setText(check.getTotalScore() + context.getString(R.string.health_check_branch));
		score.setText(check.getScore() + context.getString(R.string.health_check_branch));
		reason.setText(check.getContent());
		addView(vi);
	}
}
