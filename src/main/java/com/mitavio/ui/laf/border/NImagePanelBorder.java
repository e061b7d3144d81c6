/*
 * Paints a three-pixel frame from one outer line in lineColor and two nested inner lines in
 * innerColor, which matches the 3 px insets reported on every side.
 */
package com.mitavio.ui.laf.border;

import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * 缩略图的相框: 外面一圈灰线, 里面一圈白边.
 */
public class NImagePanelBorder implements Border {

	private Color lineColor = NLAFTheme.GRAY_COLOR_B4;
	private Color innerColor = NLAFTheme.BG_COLOR_DEFAULT;

	public NImagePanelBorder() {
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(lineColor);
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(innerColor);
		// drawRect covers width + 1 pixels, so width - 3 starting at x + 1 ends at x + width - 2,
		// one pixel inside the outer line.
		g.drawRect(x + 1, y + 1, width - 3, height - 3);
		g.drawRect(x + 2, y + 2, width - 5, height - 5);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(3, 3, 3, 3);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
