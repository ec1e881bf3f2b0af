package com.obtavel.android.merchanthelper.net;

import android.os.Handler;
import android.os.Looper;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 网络请求：在后台线程执行，结果在主线程回调
 */
public class ApiClient {

	private static final Executor EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * GET，应答为JSON对象
	 */
	public static void request(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		send(url, null, null, true, listener, errorListener);
	}

	/**
	 * 表单POST参数params，应答为字符串
	 */
	public static void request(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		send(url, params, null, false, listener, errorListener);
	}

	/**
	 * 带请求头headers的POST，应答为JSON对象
	 */
	public static void post(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map<String, String> headers) {
		send(url, null, headers, true, listener, errorListener);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void send(final String url, final Map<String, String> params,
			final Map<String, String> headers, final boolean json,
			final Response.Listener listener, final Response.ErrorListener errorListener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String text = fetch(url, params, headers);
					final Object result = json ? new JSONObject(text) : text;
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onResponse(result);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							errorListener.onErrorResponse(new VolleyError(e));
						}
					});
				}
			}
		});
	}

	/**
	 * 打开连接；URL里的非法字符（签名参数的^、价格参数的JSON）像设备的网络库那样编码
	 */
	public static HttpURLConnection open(String url) throws IOException {
		URL u = new URL(url);
		try {
			return (HttpURLConnection) new URI(u.getProtocol(), u.getAuthority(), u.getPath(),
					u.getQuery(), null).toURL().openConnection();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}

	/**
	 * 有params或headers时为POST，否则GET
	 */
	private static String fetch(String url, Map<String, String> params,
			Map<String, String> headers) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (params != null || headers != null) {
				StringBuilder body = new StringBuilder();
				if (params != null) {
					for (Map.Entry<String, String> param : params.entrySet()) {
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(param.getValue(), "UTF-8"));
					}
				}
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 应答的文字；状态不是200时抛出IOException
	 */
	public static String read(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() != 200) {
			throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
