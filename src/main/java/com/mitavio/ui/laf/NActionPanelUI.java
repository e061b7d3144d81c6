/*
 * Panel UI that fills the whole component with a background colour, then draws a top line across
 * its full width.
 */
package com.mitavio.ui.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;

public class NActionPanelUI extends PanelUI {
	/**
	 * One instance serves every panel, which works because the class holds only static colours and
	 * no per-component state.
	 */
	private static NActionPanelUI UI = new NActionPanelUI();
	private static Color BG_COLOR = NLAFTheme.BG_COLOR_L1;
	private static Color LINE_COLOR = NLAFTheme.GRAY_COLOR_B3;
	
	 
	public static ComponentUI createUI(JComponent c) {
    	return UI;
    }

	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setColor(BG_COLOR);
		g2.fillRect(0, 0, c.getWidth(), c.getHeight());
		
		// The line is drawn after the fill so the background does not cover it.
		g2.setColor(LINE_COLOR);
		g2.drawLine(0, 0, c.getWidth(), 0);
	}
}
