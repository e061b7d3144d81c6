package com.mitavio.ui.pagination;

import java.util.EventListener;

/**
 * 分页监听器
 */
public interface PaginationListener extends EventListener {

	/**
	 * 翻页、改变每页大小后触发
	 * 
	 * @param page 分页会话（当前页从1开始）
	 */
	void onPageChanged(TablePageSession page);
}
