package com.mitavio.ui.laf.blueocean;

import java.awt.Component;

import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Popup factory that wraps all popup contents in {@link NPopup}.
 */
public class NPopupFactory extends PopupFactory {

    /**
     * Never calls the superclass, so every popup from this factory, tool tip or not, is a new
     * NPopup.
     */
    @Override
    public Popup getPopup(Component owner, Component contents, int x, int y)
    throws IllegalArgumentException {
        // tool tips get the NPopup variant created with the extra flag set
        if (contents instanceof JToolTip){
            return new NPopup(owner, contents, x, y, true);
        }
        return new NPopup(owner, contents, x, y);
    }
}
