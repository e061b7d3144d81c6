/*
 * Centres the container's first child at that child's preferred size, and reports that same size
 * as both the preferred and the minimum size, without adding insets. Any further children are
 * neither sized nor placed.
 */
package com.mitavio.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * InternalDiagTool 遮罩面板的布局: 唯一的子组件以首选大小居中.
 */
public class InternalDiagLayout implements LayoutManager {

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		if (parent.getComponentCount() == 0) {
			return new Dimension(0, 0);
		}
		return parent.getComponent(0).getPreferredSize();
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		if (parent.getComponentCount() == 0) {
			return;
		}
		Component c = parent.getComponent(0);
		Dimension ps = c.getPreferredSize();
		// A parent smaller than the child gives negative offsets: a 100 px wide parent with a 140
		// px wide child puts the child at x = -20, cut off on both sides.
		c.setBounds((parent.getWidth() - ps.width) / 2, (parent.getHeight() - ps.height) / 2, ps.width, ps.height);
	}
}
