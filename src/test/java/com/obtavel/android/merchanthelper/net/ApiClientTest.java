/*
 * Checks ApiClient against the JDK HTTP server, started on a free local port before each test and
 * stopped after it. Each listener asserts that it runs on the main looper and stores its answer in
 * result. await clears result, then sleeps and idles the main looper until a callback fills it, so
 * requests must be awaited one at a time.
 */
package com.obtavel.android.merchanthelper.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtavel.android.merchanthelper.net.volley.Response;
import com.obtavel.android.merchanthelper.net.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ApiClient against a local server: answers and failures reach the listeners on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ApiClientTest {
	private HttpServer server;
	private String base;
	private Object result;

	private final Response.Listener listener = new Response.Listener() {
		@Override
		public void onResponse(Object response) {
			assertTrue(Looper.myLooper() == Looper.getMainLooper());
			result = response;
		}
	};
	private final Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			assertTrue(Looper.myLooper() == Looper.getMainLooper());
			result = error;
		}
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into base after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /fail answers 500, /bad non-JSON, /form echoes method, type and body, the rest JSON
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The body is read in full before answering so that the form echo can include it.
			for (int b; (b = in.read()) != -1;) {
				body.write(b);
			}
			String answer = path.equals("/bad") ? "not json"
					: path.equals("/form") ? exchange.getRequestMethod() + " "
							+ exchange.getRequestHeaders().getFirst("Content-Type") + " " + body.toString("UTF-8")
					: "{\"flag\":\"1\",\"method\":\"" + exchange.getRequestMethod() + "\",\"x\":\""
							+ exchange.getRequestHeaders().getFirst("X-Test") + "\"}";
			byte[] out = answer.getBytes("UTF-8");
			// Passing the exact byte count sends the answer with a fixed Content-Length.
			exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	// Polls up to 500 times at 20 ms, about ten seconds, and returns null if no callback arrived.
	private Object await() throws InterruptedException {
		result = null;
		for (int i = 0; i < 500 && result == null; i++) {
			Thread.sleep(20);
			// Idling runs the callbacks the client posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result;
	}

	@Test
	public void jsonGetAndFailures() throws Exception {
		ApiClient.request(base + "/ok", listener, errorListener);
		JSONObject json = (JSONObject) await();
		assertEquals("1", json.getString("flag"));
		assertEquals("GET", json.getString("method"));

		ApiClient.request(base + "/fail", listener, errorListener);
		assertTrue(await() instanceof VolleyError);
		ApiClient.request(base + "/bad", listener, errorListener);
		assertTrue(await() instanceof VolleyError);
		// Port 1 on localhost is expected to refuse the connection, and that failure must also
		// reach the error listener.
		ApiClient.request("http://127.0.0.1:1/", listener, errorListener);
		assertTrue(await() instanceof VolleyError);
	}

	@Test
	public void formPostAndHeaderPost() throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", "a b");
		params.put("ZSAutoParams", "password^userId");
		params.put("note", "\u5907\u6ce8&=");
		// The form is encoded in the map's insertion order with UTF-8 percent encoding. The space
		// becomes +, ^ becomes %5E, and & and = are escaped so they stay inside the value.
		ApiClient.request(base + "/form", listener, errorListener, params);
		assertEquals("POST application/x-www-form-urlencoded; charset=UTF-8 "
				+ "userId=a+b&ZSAutoParams=password%5EuserId&note=%E5%A4%87%E6%B3%A8%26%3D", await());

		// post sends the map as request headers, and the server echoes X-Test back in x.
		ApiClient.post(base + "/ok", listener, errorListener,
				Collections.singletonMap("X-Test", "yes"));
		JSONObject json = (JSONObject) await();
		assertEquals("POST", json.getString("method"));
		assertEquals("yes", json.getString("x"));
	}
}
