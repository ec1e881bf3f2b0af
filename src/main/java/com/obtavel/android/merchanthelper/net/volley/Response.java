package com.obtavel.android.merchanthelper.net.volley;

/**
 * 请求结果回调，在主线程调用
 */
public class Response {

	public interface Listener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}
