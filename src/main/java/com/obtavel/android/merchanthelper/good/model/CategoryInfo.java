package com.obtavel.android.merchanthelper.good.model;

import java.util.List;

/**
 * 货品分类，manuInfo为null表示没有子分类
 */
public class CategoryInfo {
	private String subcateId;
	private String name;
	// 子分类
	private List<MenuInfo> manuInfo;

	public String getSubcateId() {
		return subcateId;
	}

	public void setSubcateId(String subcateId) {
		this.subcateId = subcateId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<MenuInfo> getManuInfo() {
		return manuInfo;
	}

	public void setManuInfo(List<MenuInfo> manuInfo) {
		this.manuInfo = manuInfo;
	}
}
