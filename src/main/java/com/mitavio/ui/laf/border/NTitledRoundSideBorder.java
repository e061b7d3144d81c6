/*
 * Paints a rounded frame with a filled header band. The band shape is a path with rounded top
 * corners and a square bottom; the whole box is then outlined, a divider is drawn under the band,
 * and the title and a colored accent bar are painted inside it. getBorderInsets computes
 * caledInnerHeight from the font height and textPadding and stores it. paintBorder reads that
 * stored value to size the band and center the title, so insets must be computed before painting.
 * The font setters change the font used by both steps.
 */
package com.mitavio.ui.laf.border;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class NTitledRoundSideBorder implements Border {

	private String title;

	/**
	 * Reported by getFontStyle. The initial font keeps the label font's own style whatever this
	 * value is.
	 */
	private int fontStyle = Font.PLAIN;
	private Font font = UIManager.getFont("Label.font")
			.deriveFont(UIManager.getFont("Label.font").getSize2D() - 1);
	private int radius = NLAFTheme.COMP_ROUND_CORNER;
	private Insets outterInsets = NazcaLAFTool.calScaleInsets(6, 6, 6, 6);
	private int textPadding = NazcaLAFTool.calScaleInteger(6);

	private Color lineColor = NLAFTheme.GRAY_COLOR_B4;
	private Color titleBGColor = NLAFTheme.GRAY_COLOR_B3;
	private Color fontColor = NLAFTheme.THEME_COLOR_DEFAULT;

	private int rectWidth = NazcaLAFTool.calScaleInteger(2);

	/**
	 * Header band height, set by getBorderInsets and read by paintBorder.
	 */
	private int caledInnerHeight;

	public Color getTitleBGColor() {
		return titleBGColor;
	}

	public void setTitleBGColor(Color titleBGColor) {
		this.titleBGColor = titleBGColor;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public NTitledRoundSideBorder() {
		this("");
	}

	public NTitledRoundSideBorder(String title) {
		this.title = title;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {

		Graphics2D g2 = (Graphics2D) g;

		RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2);

		g2.setFont(font);
		g2.getFontMetrics();

		// region Draw topArea
		GeneralPath gp = new GeneralPath();
		// The path starts at the band's bottom-left on the divider row and runs right, then up the
		// right side to where the corner curve begins.
		gp.moveTo(x + outterInsets.left, y + outterInsets.top + caledInnerHeight - 1);
		gp.lineTo(x + width - outterInsets.right, y + outterInsets.top + caledInnerHeight - 1);
		gp.lineTo(x + width - outterInsets.right, y + outterInsets.top + radius - 1);
		// Each corner curve puts both control points on the box corner, rounding it over radius
		// pixels.
		gp.curveTo(x + width - outterInsets.right, y + outterInsets.top,
				x + width - outterInsets.right, y + outterInsets.top, x + width
						- outterInsets.right - radius, y + outterInsets.top);
		gp.lineTo(x + outterInsets.left + radius, y + outterInsets.top + 1);
		gp.curveTo(x + outterInsets.left, y + outterInsets.top, x
				+ outterInsets.left, y + outterInsets.top, x + outterInsets.left,
				y + outterInsets.top + radius);
		// Back on the left side at corner depth; closePath returns to the start along the left
		// edge.
		gp.lineTo(x + outterInsets.left, y + outterInsets.top + radius - 1);
		gp.closePath();

		g2.setColor(titleBGColor);
		g2.fill(gp);
		// endregion

		// region Draw border
		g2.setColor(lineColor);
		// Outline of the whole box inside outterInsets, widened one pixel to the left.
		g2.drawRoundRect(x + outterInsets.left - 1, y + outterInsets.top, width
				- outterInsets.left - outterInsets.right + 1, height - outterInsets.top
				- outterInsets.bottom, radius, radius);

		g2.setColor(lineColor);
		// The divider sits on the last row of the band, along the path's bottom edge.
		g2.drawLine(x + outterInsets.left, y + outterInsets.top + caledInnerHeight - 1,
				x + width - 1 - outterInsets.right, y + outterInsets.top + caledInnerHeight - 1);
		// endregion

		// region Draw text
		g2.setColor(fontColor);
		g2.setFont(font);

		// TextLayout rejects an empty string with IllegalArgumentException, so an empty title is
		// not painted.
		if (!title.isEmpty()) {
			TextLayout layout = new TextLayout(title, font,
					g2.getFontRenderContext());
			Rectangle2D bounds = layout.getBounds();

			// The baseline centers the glyphs' ink bounds in the band; bounds.getY() is the ink
			// top relative to the baseline, negative above it. E.g. a band of 28, ink height 12
			// and ink top -10 give top + 8 + 10 = top + 18, so the ink spans top + 8 to top + 20.
			BasicGraphicsUtils.drawString(
					(JComponent) c, g2, title,
					x + outterInsets.left + textPadding * 2 + rectWidth,
					y + outterInsets.top + ((float) caledInnerHeight - (float) bounds.getHeight()) / 2
							- (float) bounds.getY());
		}
		// endregion

		// region Draw rect
		g2.setColor(fontColor);

		double dh = GraphicsTool.calFontHeight(font);
		// The bar is drawn even for an empty title, textPadding in from the box's left and top, as
		// tall as the font height rounded up.
		g2.fillRect(x + textPadding + outterInsets.left, y + textPadding + outterInsets.top, rectWidth,
				(int) Math.ceil(dh));

		g2.setRenderingHints(org);
		// endregion
	}

	@Override
	public Insets getBorderInsets(Component c) {

		int left = 0, right = 0, top = 0, bottom = 0;

		// region Calculate insets

		// Left, right
		left = outterInsets.left;
		right = outterInsets.right;

		// Bottom
		bottom = outterInsets.bottom + radius;

		// Top
		double fontHeight = GraphicsTool.calFontHeight(font);
		int fontH = (int) Math.ceil(fontHeight);

		// E.g. textPadding 6 and a font height of 15.2 give 12 + 16 = 28, for a top inset of 34
		// with an outer top of 6 at scale 1.
		caledInnerHeight = textPadding * 2 + fontH;

		top = outterInsets.top + caledInnerHeight;

		// endregion

		Insets i = new Insets(top, left, bottom, right);

		return i;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	public Font getFont() {
		return font;
	}

	@Deprecated
	public void setFont(Font font) {
		this.font = font;
	}

	public int getFontSize() {
		return font.getSize();
	}

	@Deprecated
	public void setFontSize(int fontSize) {
		// Keeps the font's current style while changing its size.
		this.font = this.font.deriveFont((float) fontSize);
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
		// Changes the style while keeping the font's size, and records the style for getFontStyle.
		this.font = this.font.deriveFont(fontStyle);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
