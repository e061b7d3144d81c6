package com.mitavio.ui.laf.blueocean;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Listeners shared by every Nazca delegate, so one instance can be added and later removed.
 */
public final class NazcaCommonListeners {

    /**
     * Backgrounds and borders depend on focus, so the component is repainted on every focus
     * change. Inside a scroll pane the pane paints the field background, so it is repainted too.
     */
    private static final FocusListener FOCUS_LISTENER = new FocusListener() {

        @Override
        public void focusGained(FocusEvent e) {
            repaint(e.getComponent());
        }

        @Override
        public void focusLost(FocusEvent e) {
            repaint(e.getComponent());
        }

        private void repaint(Component c) {
            c.repaint();
            if (c.getParent() instanceof JViewport && c.getParent().getParent() instanceof JScrollPane) {
                c.getParent().getParent().repaint();
            }
        }
    };

    private NazcaCommonListeners() {
    }

    public static FocusListener getFocusListener() {
        return FOCUS_LISTENER;
    }
}
