/*
 * Border that fills a rounded panel in the panel background color and outlines it, inset from the
 * component edges by outterIns. The corner radius is scaled. getBorderInsets adds the radius to
 * the top and bottom so content clears the rounded corners.
 */
package com.mitavio.ui.laf.border;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * 圆角两边为直线的边框
 * 
 */
public class NRoundSideBorder implements Border {

	private Color lineColor = NLAFTheme.GRAY_COLOR_B4;
	/**
	 * Read once when the border is built; a later change to Panel.background does not reach this
	 * instance.
	 */
	private Color panelbg = UIManager.getColor("Panel.background");
	private int radius = NazcaLAFTool.calScaleInteger(8);
	private Insets outterIns = NazcaLAFTool.calScaleInsets(10, 10, 10, 10);
	
	public NRoundSideBorder() {
		
	}

	public Insets getOutterIns() {
		return outterIns;
	}

	public void setOutterIns(Insets outterIns) {
		this.outterIns = outterIns;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2d = (Graphics2D) g;
		RenderingHints orgHints = GraphicsTool.setQuanlifiedGraphics(g2d);

		g2d.setColor(panelbg);
		g2d.fillRoundRect(x + outterIns.left, y + outterIns.top, width - outterIns.left - outterIns.right, height
				- outterIns.top - outterIns.bottom, radius, radius);

		g2d.setColor(lineColor);
		// The outline starts one pixel left of the fill and is one pixel wider, so its right edge
		// lines up with the fill's right edge.
		g2d.drawRoundRect(x + outterIns.left - 1, y + outterIns.top, width - outterIns.left - outterIns.right + 1,
				height - outterIns.top - outterIns.bottom, radius, radius);

		g2d.setRenderingHints(orgHints);
	}

	public Insets getBorderInsets(Component c) {
		// A new Insets is returned on each call; at scale 1 the defaults give 18, 10, 18, 10.
		Insets ins = new Insets(outterIns.top + radius, outterIns.left, outterIns.bottom + radius, outterIns.right);

		return ins;
	}

	public boolean isBorderOpaque() {
		return true;
	}

}
