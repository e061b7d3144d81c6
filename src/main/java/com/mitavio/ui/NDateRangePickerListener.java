/*
 * Receives the start and end of each date range the panel reports as selected.
 */
package com.mitavio.ui;

import java.util.Date;
import java.util.EventListener;

/**
 * 日期区段选择的事件: NDateRangePanel 在用户选定一个区段(快速选择或确定)以及代码调用 select*() 时通知.
 */
public interface NDateRangePickerListener extends EventListener {

    void onDateRangeSelected(Date start, Date end);
}
