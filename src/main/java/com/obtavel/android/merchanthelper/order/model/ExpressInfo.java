package com.obtavel.android.merchanthelper.order.model;

import java.io.Serializable;

/**
 * 快递公司
 */
public class ExpressInfo implements Serializable {
	private String expressId;
	private String expressName;

	public String getExpressId() {
		return expressId;
	}

	public void setExpressId(String expressId) {
		this.expressId = expressId;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}
}
