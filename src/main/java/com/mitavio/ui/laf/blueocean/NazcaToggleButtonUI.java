package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Toggle button that looks like a NazcaButtonUI button: the selected state shows the dark fill.
 * Sizing and painting are handed to a NazcaButtonUI kept per button (it caches the scaled icon).
 */
public class NazcaToggleButtonUI extends BasicToggleButtonUI {

    private final NazcaButtonUI look = new NazcaButtonUI();

    public static ComponentUI createUI(JComponent c) {
        return new NazcaToggleButtonUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        AbstractButton b = (AbstractButton) c;
        // The plain button border (empty), in place of Metal's toggle border.
        LookAndFeel.installBorder(b, "Button.border");
        // The same settings as NazcaButtonUI.installUI.
        b.setIconTextGap(NazcaLAFTool.calScaleInteger(6));
        b.setForeground(Color.WHITE);
        b.setOpaque(false);
        b.setRolloverEnabled(true);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        look.paint(g, c);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        return look.getPreferredSize(c);
    }
}
