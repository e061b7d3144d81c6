/*
 * Insets are always SIZE on each side, whatever topOffset is; painting uses a copy of the Graphics
 * so the antialias hint stays local.
 */
package com.mitavio.ui.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * 四周留出 SIZE 像素, 在其中由外向内逐渐加深地画出一圈阴影.
 * topOffset 把阴影的上沿向上移动 (负值向下), 用于上方有较高标题的面板.
 */
public class ImageShadowBorder extends AbstractBorder {

	private static final int SIZE = 10;
	private static final int MAX_ALPHA = 60;

	private int topOffset = 0;

	public void setTopOffset(int topOffset) {
		this.topOffset = topOffset;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(SIZE, SIZE, SIZE, SIZE);
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// top moves up by topOffset and h grows by the same amount, so the bottom edge stays at y
		// + height.
		int top = y - topOffset;
		int h = height + topOffset;
		// From the outer ring (faint) to the inner ring (dark).
		for (int i = 0; i < SIZE; i++) {
			// Grows with the square of the ring index: i=0 gives 60*1/100 = 0, i=4 gives 15, i=9
			// gives 60.
			int alpha = MAX_ALPHA * (i + 1) * (i + 1) / (SIZE * SIZE);
			g2.setColor(new Color(0, 0, 0, alpha));
			// The arc narrows from 20 at the outer ring to 2 at the inner ring.
			int arc = (SIZE - i) * 2;
			g2.drawRoundRect(x + i, top + i, width - 2 * i - 1, h - 2 * i - 1, arc, arc);
		}
		g2.dispose();
	}
}
