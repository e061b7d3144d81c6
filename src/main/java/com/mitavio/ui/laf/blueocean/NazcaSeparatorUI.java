package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

/**
 * A single light line centred in a scaled gap. Used for both JSeparator and the separators of
 * popup menus, so one stateless instance is shared.
 */
public class NazcaSeparatorUI extends BasicSeparatorUI {

    private static final NazcaSeparatorUI SHARED = new NazcaSeparatorUI();

    /** Space on each side of the line. */
    private static final int GAP = NazcaLAFTool.calScaleInteger(3);

    public static ComponentUI createUI(JComponent c) {
        return SHARED;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        g.setColor(NLAFTheme.COMP_BORDER_COLOR);
        if (((JSeparator) c).getOrientation() == SwingConstants.VERTICAL) {
            g.fillRect(c.getWidth() / 2, 0, 1, c.getHeight());
        } else {
            g.fillRect(0, c.getHeight() / 2, c.getWidth(), 1);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        int thickness = GAP * 2 + 1;
        if (((JSeparator) c).getOrientation() == SwingConstants.VERTICAL) {
            return new Dimension(thickness, 0);
        }
        return new Dimension(0, thickness);
    }
}
