/*
 * Paints a titled panel frame: a rounded box filled with the panel background and outlined in
 * gray, inset from the component edges by outterIns, with a theme-colored accent bar and the title
 * at its top left. getBorderInsets computes titleHeight from the font height and textPadding.
 * paintBorder uses that stored value to center the text, so the insets must first be requested
 * with a non-null component; until then titleHeight is 0.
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

public class NTitledBorder implements Border {

	private String title = "";
	private Icon icon;

	private Font font = UIManager.getFont("Label.font")
			.deriveFont(NazcaLAFTool.getDefaultFont().getSize() - 1.0F);

	private Color rectC = NLAFTheme.THEME_COLOR_DEFAULT;
	private Color lineC = NLAFTheme.GRAY_COLOR_B4;
	private Color fontC = NLAFTheme.THEME_COLOR_DEFAULT;
	private Color panelbg = UIManager.getColor("Panel.background");

	private int rectHW = NazcaLAFTool.calScaleInteger(2);
	private int radius = NLAFTheme.COMP_ROUND_CORNER;

	/**
	 * The gap between the component edge and the drawn box. The getter and the null-component path
	 * of getBorderInsets return this object itself, so changing it changes the border.
	 */
	private Insets outterIns = NazcaLAFTool.calScaleInsets(10, 10, 10, 10);
	/**
	 * Used as the gap from the box edge to the accent bar, both horizontally and vertically, and
	 * as the gap between bar and text. It is counted twice in the title height.
	 */
	private int textPadding = NazcaLAFTool.calScaleInteger(10);

	/**
	 * Written only by getBorderInsets.
	 */
	private int titleHeight = 0;

	public NTitledBorder(String title, Icon icon, Insets outter) {
		this.icon = icon;
		this.title = title;
		this.outterIns = outter;
	}

	/**
	 * txtTop replaces textPadding, so it also changes the horizontal gaps around the bar.
	 */
	public NTitledBorder(String title, Icon icon, int txtTop, Insets outter) {
		this.icon = icon;
		this.title = title;
		this.outterIns = outter;
		this.textPadding = txtTop;
	}

	public NTitledBorder(String title, Icon icon) {
		this.icon = icon;
		this.title = title;
	}

	public NTitledBorder(String title) {
		this.icon = icon;
		this.title = title;
	}

	public NTitledBorder() {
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

	public Insets getOutterIns() {
		return outterIns;
	}

	public void setOutterIns(Insets outterIns) {
		this.outterIns = outterIns;
	}

	public int getTextPadding() {
		return textPadding;
	}

	public void setTextPadding(int textPadding) {
		this.textPadding = textPadding;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {

		Graphics2D g2d = (Graphics2D) g;

		RenderingHints orgHints = GraphicsTool.setQuanlifiedGraphics(g2d);

		// Draw border
		g.setColor(panelbg);
		// Fill and outline share one rectangle, widened one pixel to the left, covering the area
		// inside outterIns.
		g.fillRoundRect(x + outterIns.left - 1, y + outterIns.top, width
				- outterIns.left - outterIns.right + 1, height - outterIns.top
				- outterIns.bottom, radius, radius);

		g.setColor(lineC);
		g.drawRoundRect(x + outterIns.left - 1, y + outterIns.top, width
				- outterIns.left - outterIns.right + 1, height - outterIns.top
				- outterIns.bottom, radius, radius);

		// Draw text
		g2d.setColor(fontC);
		g2d.setFont(font);
		FontMetrics fm = g2d.getFontMetrics();
		// The text x skips the bar: left + padding + bar width + padding, e.g. 10 + 10 + 2 + 10 =
		// 22 at scale 1.
		BasicGraphicsUtils.drawString((JComponent) c, g2d, title, x
				+ outterIns.left + textPadding * 2 + rectHW, y + outterIns.top
				+ (titleHeight - fm.getHeight()) / 2 + fm.getAscent());

		// Draw rect
		g2d.setColor(rectC);

		double fontHeight = GraphicsTool.calFontHeight(font);
		// The bar starts textPadding below the box top and is as tall as the font height rounded
		// up.
		g2d.fillRect(x + outterIns.left + textPadding, y + outterIns.top
				+ textPadding, rectHW, (int) Math.ceil(fontHeight));

		g2d.setRenderingHints(orgHints);
	}

	@Override
	public Insets getBorderInsets(Component c) {

		// With no component only the outer gaps are reported, and titleHeight keeps its previous
		// value.
		if (c == null) {
			return outterIns;
		}

		double fontHeight = GraphicsTool.calFontHeight(font);
		// E.g. a font height of 16.3 with padding 10 gives 16 + 20 = 36, so the top inset is 46
		// with an outer top of 10. The bottom inset adds radius.
		titleHeight = (int) fontHeight + textPadding + textPadding;
		Insets ins = new Insets(outterIns.top + titleHeight, outterIns.left,
				outterIns.bottom + radius, outterIns.right);
		return ins;
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}
}
