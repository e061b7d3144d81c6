/*
 * Draws a magnifying-glass icon at the left edge of a component and reserves iconSize pixels of
 * left inset for it. paintBorder centres the icon vertically within the component's inner height
 * and draws it in a 16-pixel design space scaled to iconSize. It then reverses the translation and
 * scale and restores the stroke and the hints that GraphicsTool returned, so the rest of the
 * component's painting keeps its own settings.
 */
package com.mitavio.ui.laf.border;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaPaintUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

public class SearchIconBorder implements Border
{
	private int				iconSize	= 16;

	private Insets			ins			= null;

	public SearchIconBorder()
	{
		this(16);
	}

	public SearchIconBorder(final int iconSize)
	{
		super();
		this.iconSize = iconSize;
		// Only the left side is inset, by exactly iconSize, so the component's content starts just
		// right of the icon.
		this.ins = new Insets(0, iconSize, 0, 0);
	}

	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height)
	{
		final Graphics2D g2 = (Graphics2D) g;
		final Insets insets = ((JComponent) c).getInsets();
		final int h = c.getHeight() - insets.top - insets.bottom;
		// Offset that centres the icon vertically: an inner height of 30 with iconSize 16 gives
		// (30 - 16) / 2 = 7.
		final double offset = (h - this.iconSize) / 2d;

		final RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2);

		if (c instanceof JTextComponent)
		{
			final JTextComponent jtc = (JTextComponent) c;
			final Color bg = NazcaPaintUtils.getTextBackgroundColor(jtc, jtc.isEnabled(), jtc.isEditable(), jtc.isFocusOwner());
			g2.setColor(bg);
		}

		g2.translate(x, y + offset);
		// 放大镜图标按16像素绘制，再按iconSize缩放
		final float scale = this.iconSize / 16f;
		// With iconSize 24 the scale is 1.5, so the 8-pixel circle drawn at (2, 2) ends up 12
		// pixels wide at (3, 3).
		g2.scale(scale, scale);
		g2.setColor(NLAFTheme.GRAY_COLOR_B4);
		final Stroke oldStroke = g2.getStroke();
		g2.setStroke(new BasicStroke(2f));
		g2.draw(new Ellipse2D.Float(2f, 2f, 8f, 8f));
		g2.draw(new Line2D.Float(9, 9, 13.5f, 13.5f));

		// The scale is undone before the translation, which reverses the order the transforms were
		// applied; translating back first would move by scaled amounts.
		g2.scale(1f / scale, 1f / scale);

		g2.translate(-x, -y - offset);
		g2.setRenderingHints(oldHints);
		g2.setStroke(oldStroke);
	}

	@Override
	public Insets getBorderInsets(final Component c)
	{
		return this.ins;
	}

	@Override
	public boolean isBorderOpaque()
	{
		return false;
	}
}
