/*
 * Null-or-empty test; a string of only spaces counts as non-empty.
 */
package com.mitavio.util;

public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * null 或空串.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}
}
