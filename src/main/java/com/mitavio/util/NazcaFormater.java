/*
 * Turns dates into fixed-pattern text in the default time zone and forwards size formatting to
 * DiskInfo. Every date method goes through one helper that maps a null date to an empty string.
 */
package com.mitavio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与大小的显示格式. 日期为 null 时返回空串.
 */
public final class NazcaFormater {

	private NazcaFormater() {
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String getSimpleDateString(Date date) {
		return format("yyyy-MM-dd", date);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String getSimpleDateTimeString(Date date) {
		return getSimpleDateTimeString(date, true);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss, 或不带秒的 yyyy-MM-dd HH:mm.
	 */
	public static String getSimpleDateTimeString(Date date, boolean withSecond) {
		return format(withSecond ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", date);
	}

	/**
	 * yyyyMMdd: 每个日历日一个字符串.
	 */
	public static String getMilitaryDateString(Date date) {
		return format("yyyyMMdd", date);
	}

	public static String formatSize(long size) {
		return DiskInfo.formatSize(size);
	}

	/**
	 * A fresh SimpleDateFormat is built on each call, so no formatter instance is shared between
	 * threads.
	 */
	private static String format(String pattern, Date date) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}
}
