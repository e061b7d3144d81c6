/*
 * Reads os.name once at class load and lower-cases it; when the property is missing, all three
 * checks return false.
 */
package com.mitavio.util;

import java.util.Locale;

/**
 * 当前操作系统.
 */
public final class SystemInfo {

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

	private SystemInfo() {
	}

	public static boolean isMac() {
		return OS_NAME.startsWith("mac");
	}

	public static boolean isWindows() {
		return OS_NAME.startsWith("windows");
	}

	public static boolean isLinux() {
		return OS_NAME.startsWith("linux");
	}
}
