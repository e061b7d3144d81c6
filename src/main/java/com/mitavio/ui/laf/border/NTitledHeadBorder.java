/*
 * Paints a header block across the top of a component: a rounded gray band the full width, a
 * theme-colored accent bar and the title. getBorderInsets computes titleHeight from the font
 * height and padding and returns it as the only nonzero inset. paintBorder reads the stored
 * titleHeight, so the band has zero height until insets have been requested.
 */
package com.mitavio.ui.laf.border;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class NTitledHeadBorder implements Border {

	private String title = "";
	private Icon icon;
	private Font font = UIManager.getFont("Label.font")
			.deriveFont(NazcaLAFTool.getDefaultFont().getSize() - 1.0F);
	private Color fontC = NLAFTheme.THEME_COLOR_DEFAULT;
	private Color rectC = NLAFTheme.THEME_COLOR_DEFAULT;

	private Color titleBGColor = NLAFTheme.GRAY_COLOR_B3;

	private int rectHW = NazcaLAFTool.calScaleInteger(2);
	private int radius = NLAFTheme.COMP_ROUND_CORNER;
	/**
	 * Set by getBorderInsets, read by paintBorder.
	 */
	private int titleHeight = 0;

	/**
	 * Scaled padding around the title inside the band; the left value also separates the bar from
	 * the text.
	 */
	private Insets padding = NazcaLAFTool.calScaleInsets(6, 10, 6, 10);

	public NTitledHeadBorder(String title, Icon icon) {
		this.icon = icon;
		this.title = title;
	}

	public NTitledHeadBorder(String title) {
		this.icon = icon;
		this.title = title;
	}

	public NTitledHeadBorder() {
		this.title = "";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public Insets getPadding() {
		return padding;
	}

	public void setPadding(Insets padding) {
		this.padding = padding;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {

		Graphics2D g2d = (Graphics2D) g;

		RenderingHints orgHints = GraphicsTool.setQuanlifiedGraphics(g2d);

		// Draw title block
		g.setColor(titleBGColor);
		// All four corners of the band are rounded by radius.
		g.fillRoundRect(x, y, width, titleHeight, radius, radius);

		// Draw text
		g2d.setColor(fontC);
		g2d.setFont(font);
		FontMetrics fm = g2d.getFontMetrics();
		// The text x is padding.left + padding.left + bar width, e.g. 10 + 10 + 2 = 22 at scale 1.
		// The baseline centers the line height in the band.
		BasicGraphicsUtils.drawString((JComponent) c, g2d, title, x
				+ padding.left + padding.left + rectHW, y
				+ (titleHeight - fm.getHeight()) / 2 + fm.getAscent());

		// Draw rect
		g2d.setColor(rectC);

		double h = GraphicsTool.calFontHeight(font);
		// The bar starts at padding.top and is as tall as the font height rounded up, so it fills
		// the band between top and bottom padding.
		g2d.fillRect(x + padding.left, y + padding.top, rectHW,
				(int) Math.ceil(h));

		g2d.setRenderingHints(orgHints);
	}

	@Override
	public Insets getBorderInsets(Component c) {

		double h = GraphicsTool.calFontHeight(font);
		// E.g. a font height of 15.2 gives 16 + 6 + 6 = 28 at scale 1.
		titleHeight = (int) Math.ceil(h) + padding.top + padding.bottom;
		Insets i = new Insets(titleHeight, 0, 0, 0);

		return i;
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}
}
