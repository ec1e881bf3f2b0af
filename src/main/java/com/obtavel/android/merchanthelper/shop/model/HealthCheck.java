/*
 * Bean for one health-check item: a title, a content text, and score and totalScore kept as
 * Strings. Any arithmetic or comparison needs parsing by the caller, and nothing is validated
 * here.
 */
package com.obtavel.android.merchanthelper.shop.model;

/**
 * 一项健康检查
 */
public class HealthCheck {
	private String title;
	private String totalScore;
	private String score;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
