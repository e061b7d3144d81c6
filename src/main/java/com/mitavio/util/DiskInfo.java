/*
 * Formats byte counts with binary prefixes and one decimal place.
 */
package com.mitavio.util;

public final class DiskInfo {

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB", "PB" };

	private DiskInfo() {
	}

	/**
	 * 以 1024 为进位的可读大小, 例如 1.5 MB.
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + " B";
		}
		// Example: 1536 divides once to 1.5, giving 1.5 KB; the unit cap keeps very large values
		// in PB.
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format("%.1f %s", value, UNITS[unit]);
	}
}
