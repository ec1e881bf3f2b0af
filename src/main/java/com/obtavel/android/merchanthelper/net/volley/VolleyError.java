package com.obtavel.android.merchanthelper.net.volley;

/**
 * 请求失败：网络异常、HTTP状态不是200或JSON无法解析
 */
public class VolleyError extends Exception {

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
