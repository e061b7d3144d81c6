/*
 * Holds paging state: the total count, the page size and a current page number counted from 1.
 * reset goes back to page one, getPageCount derives the number of pages, and clone copies all
 * three int fields.
 */
package com.mitavio.ui.pagination;

/**
 * 分页会话：总条数、每页大小和当前页（从1开始）
 */
public class TablePageSession implements Cloneable {

	/** 默认每页大小，与分页栏默认选中的大小一致 */
	public static final int DEFAULT_PAGE_SIZE = 100;

	private int totalCount = 0;
	private int pageSize = DEFAULT_PAGE_SIZE;
	private int curPageNum = 1;

	public TablePageSession() {
	}

	/**
	 * 以新的总条数和每页大小重置，回到第一页
	 */
	public void reset(int totalCount, int pageSize) {
		this.totalCount = totalCount;
		this.pageSize = pageSize;
		this.curPageNum = 1;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getCurPageNum() {
		return curPageNum;
	}

	public void setCurPageNum(int curPageNum) {
		this.curPageNum = curPageNum;
	}

	/**
	 * 总页数，没有记录时也为1页。例如95条、每页10条为10页
	 */
	public int getPageCount() {
		// pageSize must not be 0, since both / and % divide by it; zero records give a count of 0,
		// which max then raises to 1.
		int count = totalCount / pageSize;
		if (totalCount % pageSize != 0) {
			count++;
		}
		return Math.max(1, count);
	}

	@Override
	public TablePageSession clone() {
		try {
			return (TablePageSession) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
