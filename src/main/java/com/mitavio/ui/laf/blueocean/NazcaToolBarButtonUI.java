package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;

/**
 * Flat button for tool bars, used for JButton and JToggleButton. It has dark text and no fill;
 * rollover shows the light rollover colour, and pressed or selected a slightly darker one.
 */
public class NazcaToolBarButtonUI extends NazcaButtonUI {

    public NazcaToolBarButtonUI() {
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // NazcaButtonUI sets white text for its coloured fill; a flat button needs the text colour.
        c.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);
    }

    @Override
    protected void paintBackground(Graphics2D g2d, AbstractButton b) {
        ButtonModel model = b.getModel();
        if (!b.isEnabled()) {
            return;
        }
        if (model.isPressed() || b.isSelected()) {
            g2d.setColor(NLAFTheme.LIST_SELECTION_COLOR_L1);
        } else if (model.isRollover()) {
            g2d.setColor(getRolloverColor());
        } else {
            return;
        }
        RenderingHints old = GraphicsTool.setQuanlifiedGraphics(g2d);
        Insets i = b.getBorder() != null ? b.getBorder().getBorderInsets(b) : EMPTY_INSETS;
        g2d.fillRoundRect(i.left, i.top, b.getWidth() - i.left - i.right, b.getHeight() - i.top - i.bottom,
                roundCorner, roundCorner);
        g2d.setRenderingHints(old);
    }
}
