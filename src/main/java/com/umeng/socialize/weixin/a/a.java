/*
 * Fetches a URL and returns its body text with line breaks removed and outer whitespace trimmed.
 */
package com.umeng.socialize.weixin.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class a {

	public static String a(String url) {
		// Any failure is printed and leaves the result as the empty string, never null.
		String result = "";
		try {
			URL httpUrl = new URL(url);
			URLConnection urlConnection = httpUrl.openConnection();
			if (urlConnection != null) {
				urlConnection.connect();
				InputStream stream = urlConnection.getInputStream();
				if (stream != null) {
					result = a(stream);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String a(InputStream stream) throws IOException {
		// Lines are decoded with the default charset and joined without separators.
		// try-with-resources closes the reader and the stream.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(stream))) {

			String line = null;
			String result = "";
			while ((line = br.readLine()) != null) {
				result += line;
			}

			return result.trim();
		}
	}
}
