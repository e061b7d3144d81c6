/*
 * Paints a table header border: a bottom strip in the UIManager color "TableHeader.borderColor"
 * and a short divider on the right edge. Insets default to scaled (8,1,1,1) and may be replaced
 * through the constructor.
 */
package com.mitavio.ui.laf.border;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * TableHeader Border for NazcaLookAndFeel
 * 
 */
public class NazcaTableHeaderBorder extends AbstractBorder {

	public static final Insets INSETS_8111 = NazcaLAFTool.calScaleInsets(new Insets(8, 1, 1, 1));

	public static final Insets INSETS_1111 = NazcaLAFTool.calScaleInsets(new Insets(1, 1, 1, 1));

	protected Insets borderInsets = INSETS_8111;

	public NazcaTableHeaderBorder() {
		super();
	}

	public NazcaTableHeaderBorder(Insets insts) {
		borderInsets = insts;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(UIManager.getColor("TableHeader.borderColor"));
		// Strip height equals the bottom inset.
		g.fillRect(x, y + h - borderInsets.bottom, w, borderInsets.bottom);
		// right side for divide
		g.setColor(NLAFTheme.COMP_COLOR_L1);
		// Divider spans the middle third of the height, e.g. h=30 draws rows y+10 to y+19.
		g.fillRect(x + w - 1 - borderInsets.right, y + h / 3, borderInsets.right, h / 3);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return borderInsets;
	}
}
