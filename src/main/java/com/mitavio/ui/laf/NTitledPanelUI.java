/*
 * Panel UI that adds a titled border when it is installed, building that border once in the
 * constructor from a title, an optional icon and optional outer insets. installUI nests any
 * existing border outside the titled one and makes the panel non-opaque.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.border.NTitledBorder;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.PanelUI;

/**
 * Panel UI that adds an {@link NTitledBorder} to the component's border.
 * 
 * @see NTitledBorder
 *
 */
@Deprecated
public class NTitledPanelUI extends PanelUI {

	private Insets orgIns;
	private NTitledBorder border=null;
	
	static {
		// Runs once when the class is loaded, before any instance is created.
		GraphicsTool.defaultAnimatorTimingSource();
	}
	
	public NTitledPanelUI(String title, Icon icon, Insets outter) {
		border=new NTitledBorder(title, icon, outter);
	}

	public NTitledPanelUI(String title, Icon icon) {
		border=new NTitledBorder(title, icon);
	}
	
	public NTitledPanelUI(String title) {
		this(title, null);
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		Border b=c.getBorder();
		if (null!=b) {
			// CompoundBorder puts its first argument outside, so the existing border stays
			// outermost and the titled border sits inside it.
			c.setBorder(new CompoundBorder(b, border));
		} else {
			c.setBorder(border);
		}
		c.setOpaque(false);
	}

}
