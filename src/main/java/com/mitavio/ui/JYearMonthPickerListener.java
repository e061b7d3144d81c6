package com.mitavio.ui;

import java.util.Calendar;
import java.util.EventListener;

/**
 * JYearMonthPicker 的年月选择事件. calendar 为所选年月的 1 日, 从不为 null.
 */
public interface JYearMonthPickerListener extends EventListener {

	void onSelectionChanged(Calendar calendar);
}
