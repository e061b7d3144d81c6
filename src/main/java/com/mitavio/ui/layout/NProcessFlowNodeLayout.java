package com.mitavio.ui.layout;

import com.mitavio.ui.NProcessFlowNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out one process-flow node: the button centred in the node, under it the progress bar (as
 * wide as the button), and under that the link buttons side by side. The preferred height keeps
 * as much room above the button as below it, so the buttons of nodes with and without links share
 * one centre line, and the pin has room to drop in over the button.
 */
public class NProcessFlowNodeLayout implements LayoutManager2 {

	private static final int TOP = 12;// room above the button for the pin
	private static final int SIDE = 4;
	private static final int GAP = 4;

	private Component button = null;
	private Component progress = null;
	private List<Component> links = new ArrayList<Component>();

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		if (NProcessFlowNode.NODE_BUTTON.equals(constraints)) {
			button = comp;
		} else if (NProcessFlowNode.NODE_PROGRESS.equals(constraints)) {
			progress = comp;
		} else if (NProcessFlowNode.NODE_LINK.equals(constraints)) {
			links.add(comp);
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, name);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		if (comp == button) {
			button = null;
		}
		if (comp == progress) {
			progress = null;
		}
		links.remove(comp);
	}

	private Dimension buttonSize() {
		return button == null ? new Dimension(0, 0) : button.getPreferredSize();
	}

	// visible link buttons in one row, GAP apart
	private Dimension linkRowSize() {
		Dimension d = new Dimension(0, 0);
		for (Component c : links) {
			if (c.isVisible()) {
				Dimension p = c.getPreferredSize();
				d.width += (d.width > 0 ? GAP : 0) + p.width;
				d.height = Math.max(d.height, p.height);
			}
		}
		return d;
	}

	// height of what stands under the button
	private int belowHeight() {
		int h = 0;
		if (progress != null && progress.isVisible()) {
			h += GAP + progress.getPreferredSize().height;
		}
		int lh = linkRowSize().height;
		if (lh > 0) {
			h += GAP + lh;
		}
		return h;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		Dimension b = buttonSize();
		int w = Math.max(b.width, linkRowSize().width) + 2 * SIDE;
		int h = b.height + 2 * Math.max(TOP, belowHeight());
		return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int w = parent.getWidth() - in.left - in.right;
			int h = parent.getHeight() - in.top - in.bottom;
			Dimension b = buttonSize();
			int bx = in.left + (w - b.width) / 2;
			int by = in.top + (h - b.height) / 2;
			if (button != null) {
				button.setBounds(bx, by, b.width, b.height);
			}
			int y = by + b.height;
			if (progress != null && progress.isVisible()) {
				int ph = progress.getPreferredSize().height;
				progress.setBounds(bx, y + GAP, b.width, ph);
				y += GAP + ph;
			}
			Dimension row = linkRowSize();
			int x = in.left + (w - row.width) / 2;
			for (Component c : links) {
				if (c.isVisible()) {
					Dimension p = c.getPreferredSize();
					c.setBounds(x, y + GAP, p.width, p.height);
					x += p.width + GAP;
				}
			}
		}
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
}
