/*
 * Makes Swing's shared popup factory build every popup as an NPopup, with tooltips flagged.
 * install wraps the current shared factory and uninstall puts it back.
 */
package com.mitavio.ui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

public class NPopupFactory extends PopupFactory {

    protected final PopupFactory storedFactory;

    protected NPopupFactory(PopupFactory originalFactory) {
        this.storedFactory = originalFactory;
    }

    @Override
    public Popup getPopup(Component owner, Component contents, int x, int y) throws IllegalArgumentException {
        // Contents that are not a JComponent fail the cast with a ClassCastException.
        if (contents instanceof JToolTip) {
            return new NPopup(owner, (JComponent) contents, x, y, true);
        }
        return new NPopup(owner, (JComponent) contents, x, y, false);
    }

    public static void install() {
        PopupFactory factory = PopupFactory.getSharedInstance();
        // Already installed: returning here avoids wrapping our own factory, so uninstall still
        // restores the earlier one.
        if (factory instanceof NPopupFactory) {
            return;
        }
        PopupFactory.setSharedInstance(new NPopupFactory(factory));
    }

    public static void uninstall() {
        PopupFactory factory = PopupFactory.getSharedInstance();
        if (!(factory instanceof NPopupFactory)) {
            return;
        }

        // This is the factory that was shared before install ran.
        PopupFactory stored = ((NPopupFactory) factory).storedFactory;

        PopupFactory.setSharedInstance(stored);
    }
}
