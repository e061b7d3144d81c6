package com.mitavio.ui.laf.blueocean;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicViewportUI;

/**
 * Transparent viewport: Nazca scroll panes are not opaque and paint the background of a text view
 * behind the whole pane (see NazcaScrollPaneUI), so the viewport must let it show through.
 */
public class NazcaViewportUI extends BasicViewportUI {

    private static final NazcaViewportUI SHARED = new NazcaViewportUI();

    public static ComponentUI createUI(JComponent c) {
        return SHARED;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setOpaque(false);
    }
}
