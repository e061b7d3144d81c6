/*
 * Wraps a panel in a border that draws a rounded white card with an outline, a title near the top
 * and an accent bar under the title. getBorderInsets measures the title with a TextLayout and
 * sizes the top inset from it. paintBorder reuses that layout, so the insets must be queried
 * before the first paint, which Swing layout normally does. installUI places the title border
 * inside any border the panel already has.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.UIUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.PanelUI;

import org.jdesktop.core.animation.timing.Animator;

public class NTitledPanelUI extends PanelUI {
	private Insets orgIns;

	static {
		// Runs once when the class is loaded, before any instance exists.
		GraphicsTool.defaultAnimatorTimingSource();
	}

	/**
	 * Each UI instance owns one border, and every panel the instance is installed on shares that
	 * border's measured layout and insets.
	 */
	private NTitledPanelBorder border = null;
	/**
	 * outter replaces the outer margin, while the inner padding keeps its scaled default of 12 on
	 * each side.
	 */
	public NTitledPanelUI(String title, Icon icon, Insets outter){
		border = new NTitledPanelBorder(title, icon, outter);
	}

	public NTitledPanelUI(String title, Icon icon){
		border = new NTitledPanelBorder(title, icon);
	}

	public NTitledPanelUI(String title){
		this(title, null);
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		Border b = c.getBorder();
		if (null != b) {
			// The existing border stays on the outside, so the title card is drawn within it.
			c.setBorder(new CompoundBorder(b, border));
		} else {
			c.setBorder(border);
		}
		// Non-opaque so the parent shows through beyond the rounded card corners.
		c.setOpaque(false);
	}

	class NTitledPanelBorder implements Border {
		private String title = "";
		private Icon icon;
		private Font font = NazcaLAFTool.getDefaultFont().deriveFont(NazcaLAFTool.getDefaultFont().getSize2D()+1);

		private Insets ins = null;

		private Color rectC = Color.decode("#3e91d4");
		private Color lineC = Color.decode("#d1d1d1");
		private Color fontC = UIManager.getColor("Label.foreground");
		private Color panelbg = Color.decode("#ffffff");

		private Animator anim = null;

		private TextLayout tl = null;
		private JComponent c = null;

		private int textGapTop=NazcaLAFTool.calScaleInteger(12);
		private int textGapLeft=NazcaLAFTool.calScaleInteger(25);
		private int rectOnsideW=NazcaLAFTool.calScaleInteger(10);
		private int rectH=NazcaLAFTool.calScaleInteger(2);

		private int round=NazcaLAFTool.calScaleInteger(8);
		private Insets outterIns=NazcaLAFTool.calScaleInsets(12,12,12,12);
		private Insets innerIns=NazcaLAFTool.calScaleInsets(12,12,12,12);

		public NTitledPanelBorder(String title, Icon icon, Insets outter) {
			super();
			this.icon = icon;
			this.title = title;
			this.outterIns=outter;
			// Placeholder values; getBorderInsets overwrites all four before returning.
			this.ins = new Insets(50, 20, 20, 20);
		}

		public NTitledPanelBorder(String title, Icon icon, Insets inner, Insets outter) {
			super();
			this.icon = icon;
			this.title = title;
			this.outterIns=outter;
			this.innerIns=inner;
			this.ins = new Insets(50, 20, 20, 20);
		}

		public NTitledPanelBorder(String title, Icon icon) {
			super();
			this.icon = icon;
			this.title = title;
			this.ins = new Insets(50, 20, 20, 20);
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width,
				int height) {
			Graphics2D g2d =  (Graphics2D)g;
			RenderingHints orgHints = GraphicsTool.setQuanlifiedGraphics(g2d);
			g.setColor(panelbg);

			g.fillRoundRect(x + outterIns.left, y + outterIns.top, width - outterIns.left - outterIns.right,
					height - outterIns.top -outterIns.bottom, round, round);

			g.setColor(lineC);

			// One pixel comes off the width and height because drawRoundRect covers width+1 by
			// height+1 pixels, which keeps the outline on the filled card.
			g.drawRoundRect(x + outterIns.left, y + outterIns.top, width - outterIns.left-outterIns.right -1,
					height- outterIns.top -outterIns.bottom -1, round, round);


			g2d.setColor(fontC);

			g2d.setFont(font);
			// With a text height of 15, an ascent of 13 and an ins.top of 62 (outer 12, inner 12),
			// the band is 62, so y is (62-15)/2 + 13 - 2 = 34.5, which rounds to 35.
			GraphicsTool.drawString((JComponent)c, g2d,	title, x + outterIns.left + textGapLeft,
					y + Math.round(((float)(ins.top +outterIns.top-innerIns.top) - (float)tl.getBounds().getHeight()) / 2 + tl.getAscent() -2));

			g2d.setColor(rectC);
			// The bar's bottom edge sits 1 pixel above ins.top minus innerIns.top, and the bar
			// spans from rectOnsideW+1 pixels left of the title to rectOnsideW pixels past its
			// right edge.
			g2d.fillRect(x + outterIns.left + textGapLeft - rectOnsideW - 1, y + ins.top -innerIns.top - rectH -1,
					Math.round((float)tl.getBounds().getWidth() + rectOnsideW * 2)+1, rectH);

			// Restores the hints changed by setQuanlifiedGraphics, so later painting on the same
			// Graphics is unaffected.
			g2d.setRenderingHints(orgHints);
		}

		@Override
		public Insets getBorderInsets(Component c) {
			Graphics2D g2d = UIUtilities.defaultImgGraphics();
			// TextLayout rejects an empty string, so an empty title is measured as a single space.
			tl = new TextLayout(title.isEmpty() ? " " : title, font, g2d.getFontRenderContext());
			Rectangle2D r2 = tl.getBounds();
			// The top inset is the title height + 2*textGapTop - 1 + outer top + inner top, e.g.
			// 15 + 24 - 1 + 12 + 12 = 62; each other side is outer plus inner. The returned object
			// is the border's own ins, updated in place.
			ins.set(Math.round((float) r2.getHeight() +2*textGapTop -1) + outterIns.top +innerIns.top,
					outterIns.left +innerIns.left, outterIns.bottom+innerIns.bottom, outterIns.right+innerIns.right);
			return ins;
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}
		
		private void setComponent(JComponent c) {
			Graphics2D g2d = UIUtilities.defaultImgGraphics();
			tl = new TextLayout(title, font, g2d.getFontRenderContext());
			Rectangle2D r2 = tl.getBounds();
			ins.set(Math.round((float) r2.getHeight() +2*textGapTop -1) + outterIns.top +innerIns.top,
					outterIns.left +innerIns.left, outterIns.bottom+innerIns.bottom, outterIns.right+innerIns.right);
		}
	}

}
