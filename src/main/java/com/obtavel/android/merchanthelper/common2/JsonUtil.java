/*
 * Thin static wrappers that pass JSON text and a target class to fastjson, returning one object or
 * a list.
 */
package com.obtavel.android.merchanthelper.common2;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtil {

	public static <T> T parseObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}
}
