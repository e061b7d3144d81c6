/*
 * Sets up text panes the same way as the text area UI: the look-and-feel's text border and the
 * shared popup menu and focus listeners, added in installUI and removed in uninstallUI.
 * paintBackground paints a state-coloured background with no border line.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NazcaPaintUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.JTextComponent;

/**
 * Text pane UI with the shared text background painting and listeners.
 */
public class NazcaTextPaneUI extends BasicTextPaneUI {

    public static ComponentUI createUI(JComponent c) {
        return new NazcaTextPaneUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBorder(UIManager.getBorder("TextUI.border"));
        // Text panes are painted with square sides, not rounded ones.
        c.putClientProperty("NazcaComponent.roundSided", false);
        // The getters return the same shared objects each time, so uninstallUI can remove exactly
        // what is added here.
        c.addMouseListener(NazcaTextComponentPopupMenu.getSharedInstance());
        c.addFocusListener(NazcaCommonListeners.getFocusListener());
    }

    @Override
    public void uninstallUI(JComponent c) {
        if (super.getComponent() != null) {
            super.getComponent().removeMouseListener(NazcaTextComponentPopupMenu.getSharedInstance());
            super.getComponent().removeFocusListener(NazcaCommonListeners.getFocusListener());
        }
        super.uninstallUI(c);
    }

    @Override
    protected void paintBackground(Graphics g) {
        JTextComponent comp = super.getComponent();
        // Enabled, editable and focus state are read at paint time, and the shared focus listener
        // triggers a repaint whenever focus changes, so the colour follows the state; the final
        // false means no border line.
        NazcaPaintUtils.paintTextCompBackground((Graphics2D) g, comp, comp.isEnabled(), comp.isEditable(), comp.isFocusOwner(), false);
    }
}
