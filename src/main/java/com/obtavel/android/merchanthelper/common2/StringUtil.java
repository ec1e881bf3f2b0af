/*
 * Null-tolerant string helpers: blank checks that scan for a non-whitespace character, and a
 * replace that returns the input unchanged when the replacement cannot apply.
 */
package com.obtavel.android.merchanthelper.common2;

import android.text.TextUtils;

public class StringUtil {
	/**
	 * Checks if a String is empty (""), null or whitespace only.
	 * <p>
	 * Whitespace is defined by {@link Character#isWhitespace(char)}.
	 * 
	 * <pre>
	 * StringUtil.isBlank(null)      = true
	 * StringUtil.isBlank("")        = true
	 * StringUtil.isBlank(&quot; &quot;)       = true
	 * StringUtil.isBlank(&quot;bob&quot;)     = false
	 * StringUtil.isBlank(&quot;  bob  &quot;) = false
	 * </pre>
	 * 
	 * @param str
	 *            the String to check, may be null
	 * @return <code>true</code> if the String is null, empty or whitespace
	 */
	public static boolean isBlank(CharSequence str) {
		int strLen;
		// The assignment inside the test stores the length only after the null check has passed.
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			// Stops at the first non-whitespace character, so text with early content returns
			// quickly.
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks if a String is not empty (""), not null and not whitespace only.
	 * <p>
	 * Whitespace is defined by {@link Character#isWhitespace(char)}.
	 * 
	 * <pre>
	 * StringUtil.isNotBlank(null)      = false
	 * StringUtil.isNotBlank(&quot;&quot;)        = false
	 * StringUtil.isNotBlank(&quot; &quot;)       = false
	 * StringUtil.isNotBlank(&quot;bob&quot;)     = true
	 * StringUtil.isNotBlank(&quot;  bob  &quot;) = true
	 * </pre>
	 * 
	 * @param str
	 *            the String to check, may be null
	 * @return <code>true</code> if the String is not empty and not null and not
	 *         whitespace
	 */
	public static boolean isNotBlank(CharSequence str) {
		return !isBlank(str);
	}

	public static String replaceIfPresent(String orignStr,
			String substrToReplace, String replacement) {
		String resultStr;
		// Null or empty input gives null, not the empty string.
		if (TextUtils.isEmpty(orignStr)) {
			resultStr = null;
		} else {
			// A null substrToReplace throws here, before the empty check below.
			if (orignStr.contains(substrToReplace)) {
				// An empty substrToReplace is always contained and returns the input as is. An
				// empty replacement also leaves the text unchanged, so this cannot delete a
				// substring: replaceIfPresent("a-b", "-", "") returns "a-b".
				if (TextUtils.isEmpty(substrToReplace)
						|| TextUtils.isEmpty(replacement)) {
					resultStr = orignStr;
				} else {
					resultStr = orignStr.replace(substrToReplace, replacement);
				}
			} else {
				resultStr = orignStr;
			}
		}
		return resultStr;
	}
}
