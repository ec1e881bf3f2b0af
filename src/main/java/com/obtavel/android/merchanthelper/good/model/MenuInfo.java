package com.obtavel.android.merchanthelper.good.model;

/**
 * 货品子分类
 */
public class MenuInfo {
	private String manuId;
	private String name;

	public String getManuId() {
		return manuId;
	}

	public void setManuId(String manuId) {
		this.manuId = manuId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
