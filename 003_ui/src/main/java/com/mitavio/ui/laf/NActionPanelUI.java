/*
 * Paints each panel as a flat light fill over its full bounds, with a one-pixel line in a second
 * color along the top edge.
 */
package com.mitavio.ui.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;

public class NActionPanelUI extends PanelUI{

	private static NActionPanelUI UI = new NActionPanelUI();
	private static Color BG_COLOR=Color.decode("#f2f3f4");
	private static Color LINE_COLOR=Color.decode("#eff1f2");
	
	@SuppressWarnings("unused")
	public static ComponentUI createUI(JComponent c){
		// One shared instance serves every panel, which works because paint reads only the passed
		// component and static colors.
		return UI;
	}
	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2=(Graphics2D)g;
		g2.setColor(BG_COLOR);
		g2.fillRect(0, 0, c.getWidth(), c.getHeight());
		g2.setColor(LINE_COLOR);
		g2.drawLine(0, 0, c.getWidth(), 0);
	}
	
}
