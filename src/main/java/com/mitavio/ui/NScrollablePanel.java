/*
 * Lets a panel inside a JScrollPane choose per axis, through Scrollable, whether it is stretched
 * to the viewport or keeps its preferred size and scrolls; both axes start at NONE, so by default
 * it scrolls both ways.
 */
package com.mitavio.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * 放在 JScrollPane 中的面板; 宽和高各自决定是跟随视口 (VIEWPORT) 还是按首选尺寸滚动 (NONE).
 */
public class NScrollablePanel extends JPanel implements Scrollable
{
	/**
	 * 一个方向上的尺寸规则
	 */
	public enum Size
	{
		/** 使用首选尺寸, 超出视口时滚动 */
		NONE,
		/** 跟随视口尺寸 */
		VIEWPORT
	}

	private Size	scrollableWidth		= Size.NONE;

	private Size	scrollableHeight	= Size.NONE;

	public NScrollablePanel()
	{
		super();
	}

	public void setScrollableWidth(Size scrollableWidth)
	{
		this.scrollableWidth = scrollableWidth;
		// Revalidating makes the scroll pane redo its layout with the new rule at once.
		revalidate();
	}

	public void setScrollableHeight(Size scrollableHeight)
	{
		this.scrollableHeight = scrollableHeight;
		revalidate();
	}

	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		// 每次滚动可见区域的十分之一
		int size = orientation == SwingConstants.HORIZONTAL ? visibleRect.width : visibleRect.height;
		// Math.max keeps each step at least one pixel: a visible height of 7 gives 7/10 = 0, which
		// is raised to 1.
		return Math.max(1, size / 10);
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return orientation == SwingConstants.HORIZONTAL ? visibleRect.width : visibleRect.height;
	}

	@Override
	public boolean getScrollableTracksViewportWidth()
	{
		return scrollableWidth == Size.VIEWPORT;
	}

	@Override
	public boolean getScrollableTracksViewportHeight()
	{
		return scrollableHeight == Size.VIEWPORT;
	}
}
