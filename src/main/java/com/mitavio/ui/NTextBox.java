/*
 * Wraps the text into lines no wider than a fixed width and paints them stacked from the panel's
 * top-left. getLayouts rebuilds the shared layouts list on each call, and both paint and
 * getPreferredSize call it. setText triggers a relayout and a redraw.
 */
package com.mitavio.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

public class NTextBox extends JPanel {

	/**
	 * 提示文本
	 */
	private String text=" ";

	private List<TextLayout> layouts;



	/**
	 * 选中时背景色
	 */
	private Color activeColor = Color.RED;

	public NTextBox() {
		super();
		setLayout(null);


		setOpaque(false);
		// Because a maximum size is set here, getLayouts wraps at 20 pixels rather than at the
		// current width.
		setMaximumSize(new Dimension(20, 20));
	}

	@Override
	public void paint(Graphics g) {
		if (text == null || text.length() == 0)
			return;
		// Layouts are rebuilt on every paint, so the current text and font are always the ones
		// drawn.
		getLayouts(g);
		double yp = 0;

		Graphics2D g2d = (Graphics2D)g;

		g2d.setColor(getForeground());
		g2d.setFont(getFont());
		Iterator it = layouts.iterator();
		g2d.setFont(this.getFont());
		// Each baseline sits one ascent below the previous line's bottom; ascent 12, descent 3 and
		// leading 1 put the second baseline at 12+3+1+12=28.
		while (it.hasNext()) {
			TextLayout layout = (TextLayout) it.next();
			yp += layout.getAscent();
			layout.draw(g2d, 0, (float) yp);
			yp += layout.getDescent();
			yp += layout.getLeading();
		}
	}


	/**
	 * Refills layouts and returns width 0 with the summed line heights, matching paint's spacing.
	 */
	private Dimension getLayouts(Graphics g) {
		layouts = new ArrayList<TextLayout>();
		// nothing to lay out; an attribute cannot be added to empty text
		if (text == null || text.length() == 0) {
			return new Dimension(0, 0);
		}
		Point ptNew = new Point(10, 20);
		FontRenderContext frc = null;
		if (g != null) {
			Graphics2D g2d = (Graphics2D) g;
			frc = g2d.getFontRenderContext();
		} else {
			// Used when no Graphics exists, so measuring uses no transform, is not anti-aliased
			// and uses fractional metrics.
			frc = new FontRenderContext(null, false, true);

		}

		AttributedString attrStr = new AttributedString(text);
		attrStr.addAttribute(TextAttribute.FONT, getFont(), 0, text.length());
		LineBreakMeasurer measurer = new LineBreakMeasurer(attrStr.getIterator(),
				frc);
		float wrappingWidth=0;
		if(isMaximumSizeSet()){
			wrappingWidth=getMaximumSize().width;

		}else{
			wrappingWidth = getSize().width;
		}



		double h = 0.0d;
		while (measurer.getPosition() < text.length()) {
			TextLayout layout = measurer.nextLayout(wrappingWidth);
			layouts.add(layout);
			h += layout.getAscent() + layout.getDescent() + layout.getLeading();
		}
		return new Dimension(0, (int) h);

	}

	@Override
	public Dimension getPreferredSize() {
		// getGraphics can return null before the panel is displayable, so dispose is skipped then.
		Graphics g = getGraphics();
		Dimension d = getLayouts(g);
		if (g != null) {
			g.dispose();
		}
		return d;

	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		// Revalidating makes the layout manager ask getPreferredSize for the new height.
		revalidate();
		repaint();
	}

}
