/*
 * Stacks two components vertically across the container's inner width. addLayoutComponent records
 * them by constraint name, and layoutContainer gives the north its preferred height and the center
 * all remaining height.
 */
package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * 上下两部分的布局: BorderLayout.NORTH 在上, BorderLayout.CENTER 紧接其下, 两部分都取容器的整个宽度.
 * NORTH 比首选高度多出 overlap 像素, 盖住 CENTER 顶部同样高的一条 (那里是 CENTER 边框留出的透明边距),
 * 使两部分的可见区域衔接在一起.
 */
public class DLayout implements LayoutManager {

	private final int overlap;
	private Component north = null;
	private Component center = null;

	public DLayout(int overlap) {
		this.overlap = overlap;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Components added under other constraints are never recorded, so layoutContainer never
		// positions them.
		if (BorderLayout.NORTH.equals(name)) {
			north = comp;
		} else if (BorderLayout.CENTER.equals(name)) {
			center = comp;
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		if (comp == north) {
			north = null;
		} else if (comp == center) {
			center = null;
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets ins = parent.getInsets();
		int w = 0;
		int h = 0;
		if (north != null) {
			Dimension d = north.getPreferredSize();
			w = d.width;
			h = d.height;
		}
		if (center != null) {
			Dimension d = center.getPreferredSize();
			w = Math.max(w, d.width);
			h += d.height;
		}
		// Preferred size ignores the overlap: heights add and the larger width wins, e.g. north
		// 200x30 and center 150x100 give 200x130 plus insets.
		return new Dimension(w + ins.left + ins.right, h + ins.top + ins.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets ins = parent.getInsets();
		int w = parent.getWidth() - ins.left - ins.right;
		int y = ins.top;
		if (north != null) {
			int nh = north.getPreferredSize().height;
			// Overlap is added only when a center exists; a 30 px north with overlap 10 gets 40
			// px, while the center still starts 30 px down.
			north.setBounds(ins.left, y, w, nh + (center != null ? overlap : 0));
			y += nh;
		}
		if (center != null) {
			center.setBounds(ins.left, y, w, parent.getHeight() - ins.bottom - y);
		}
	}
}
