package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * UI of NSwitchButton: the on/off SVG switch as the button icon, sized to the text height the way
 * NazcaCheckBoxUI sizes its box. The icon picks its on or off look from the selected state.
 */
public class NazcaSwitchButtonUI extends BasicToggleButtonUI {

    public NazcaSwitchButtonUI() {
    }

    public static ComponentUI createUI(JComponent c) {
        return new NazcaSwitchButtonUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        AbstractButton b = (AbstractButton) c;
        b.setOpaque(false);
        b.setContentAreaFilled(false);
        b.setBorderPainted(false);
        b.setFocusPainted(false);
        b.setMargin(new Insets(0, 0, 0, 0));
        b.setBorder(new EmptyBorder(0, 0, 0, 0));
        b.setIconTextGap(NazcaLAFTool.calScaleInteger(6));

        // The icon keeps the SVG's aspect ratio at the height of one text line.
        int height = c.getFontMetrics(c.getFont()).getHeight();
        NazcaSwitchButtonSVGIcon svgIcon = new NazcaSwitchButtonSVGIcon();
        svgIcon.setSize(svgIcon.getIconWidth() * height / svgIcon.getIconHeight(), height);
        b.setIcon(svgIcon);
    }
}
