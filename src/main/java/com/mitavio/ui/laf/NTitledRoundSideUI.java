/*
 * Panel UI that wraps the panel's border with a titled border and paints a rounded background and
 * outline inside the insets of the border the panel had before installation. installUI records
 * those insets, the original border and the installed border; paint reads the insets, so installUI
 * must run before paint. uninstallUI puts the original border back.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.border.NTitledRoundSideBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.PanelUI;

/**
 * Panel UI with a titled border that paints a rounded background with a
 * gray (0xB8B8B8) outline.
 * 
 * @see NTitledRoundSideBorder
 *
 */
@Deprecated
public class NTitledRoundSideUI extends PanelUI {

	private String title;
	private Insets orgIns;
	private Border orgBorder;
	private Border installedBorder;
	private int corner=NLAFTheme.COMP_ROUND_CORNER;
	
	public NTitledRoundSideUI(String title) {
		this.title=title;
	}
	
	@Deprecated
	public NTitledRoundSideUI(URL filepath, String title) {
		this(title);
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		// Taken before the titled border is added, so these are the insets of the original border
		// alone, and the rounded shape also covers the area under the titled border.
		orgIns = c.getInsets();
		Border b=c.getBorder();
		orgBorder=b;
		NTitledRoundSideBorder tb=new NTitledRoundSideBorder(title);
		if (null!=b) {
			c.setBorder(new CompoundBorder(b, tb));
		} else {
			c.setBorder(tb);
		}
		installedBorder = c.getBorder();
		c.setOpaque(false);
	}	
	
	public void uninstallUI(JComponent c) {
		// A border the application set after installUI stays.
		if (c.getBorder() == installedBorder) {
			c.setBorder(orgBorder);
		}
		super.uninstallUI(c);
	}
	
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g;
		Paint bgPaint=NLAFTheme.BG_COLOR_DEFAULT;
		Paint borderPaint1 = new Color(0xB8B8B8);
		RenderingHints oldHints=GraphicsTool.setQuanlifiedGraphics(g2);
		// fill background
		g2.setPaint(bgPaint);
		// The fill uses the full inner size, for example 200 wide with left and right insets of 5
		// gives 190.
		g2.fillRoundRect(orgIns.left, orgIns.top, c.getWidth() - orgIns.left
				- orgIns.right, c.getHeight() - orgIns.top - orgIns.bottom, corner, corner);
		// outline
		g2.setPaint(borderPaint1);
		// Width and height are one less than the fill because drawRoundRect covers width+1 by
		// height+1 pixels, so the 190-wide fill gets a 189-wide outline.
		g2.drawRoundRect(orgIns.left, orgIns.top, c.getWidth() - orgIns.left
				- orgIns.right - 1, c.getHeight() - orgIns.top - orgIns.bottom
				- 1, corner, corner);
		// Restores the hints changed by setQuanlifiedGraphics so later painting with this Graphics
		// is not affected.
		g2.setRenderingHints(oldHints);
	}		
	
}
