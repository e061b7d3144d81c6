/*
 * Panel UI that installs a drop-shadow border and turns off opacity. It then paints the background
 * as a rectangle with rounded or square corners, inset by the border's insets. Only that inner
 * area is filled, so the border's margin and the clipped corners are left for the parent to show
 * through.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.border.NDropShadowBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public class NDropShadowPanelUI extends NazcaPanelUI {
	private int cornerSize = NLAFTheme.COMP_ROUND_CORNER;
	private NDropShadowBorder border = new NDropShadowBorder(
			Color.black, 
			NazcaLAFTool.calScaleInteger(5),
			0.3f,
			cornerSize);
	
	/**
	 * Field initializers run before the constructors, so the shadow border is first built with
	 * the theme corner size; square corners set it to 0.
	 */
	public NDropShadowPanelUI() {}
	public NDropShadowPanelUI(boolean roundCorner) {
		if(!roundCorner) {
			cornerSize=0;
			border.setCornerSize(cornerSize);
		}
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		
		// Non-opaque lets the parent paint the area outside the filled shape.
		c.setOpaque(false);
		c.setBorder(border);
	}
	
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		Graphics2D g2d = (Graphics2D)g;
		// The previous hints are kept so they can be restored at the end of paint, and later
		// painting with this Graphics does not inherit the changed hints.
		RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2d);
		
		Insets ins = c.getInsets();
		
		g2d.setColor(c.getBackground());
		// The insets come from the shadow border, so this fill stays inside the shadow margin.
		g2d.fillRoundRect(ins.left
				, ins.top
				, c.getWidth()-ins.left-ins.right
				, c.getHeight()-ins.bottom-ins.top
				, cornerSize, cornerSize);
        			
		g2d.setRenderingHints(oldHints);
	}
}
