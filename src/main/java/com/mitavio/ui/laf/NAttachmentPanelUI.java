/*
 * Paints a panel as a rounded rectangle filled inside its insets, in a lighter gray normally and
 * in a theme color while the mouse is over it. The mouse adapter installed by installUI sets the
 * hover flag and repaints the component, and paint reads that flag to choose the fill.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

public class NAttachmentPanelUI extends PanelUI {

	/**
	 * Written by the mouse adapter and read by paint.
	 */
	private volatile boolean mouseOver = false;
	private static int CORNER_SIZE = NazcaLAFTool.calScaleInteger(10) ;

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		c.addMouseListener(this.adp);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		c.removeMouseListener(this.adp);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g;
		RenderingHints h = GraphicsTool.setQuanlifiedGraphics(g2);

		if (mouseOver) {
			g2.setColor(NLAFTheme.THEME_COLOR_L1);
		} else {
			g2.setColor(new Color(0xDEDEDE));
		}
		Insets ins = c.getInsets();

		// The arc width and height are both CORNER_SIZE, so the corners are rounded.
		g2.fillRoundRect(ins.left, ins.top, c.getWidth() - ins.left - ins.right, c.getHeight() - ins.top - ins.bottom, CORNER_SIZE, CORNER_SIZE);
		// Passes back the hints object that setQuanlifiedGraphics returned at the start of paint.
		g2.setRenderingHints(h);
	}

	/**
	 * Created as a field initializer, so it already exists when installUI adds it and uninstallUI
	 * removes the same object.
	 */
	private MouseAdapter adp = new MouseAdapter() {

		@Override
		public void mouseEntered(MouseEvent e) {
			NAttachmentPanelUI.this.mouseOver = true;
			((JComponent) e.getSource()).repaint();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			NAttachmentPanelUI.this.mouseOver = false;
			((JComponent) e.getSource()).repaint();
		}
	};

}
