package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NazcaLAFTool;

import javax.swing.JComponent;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * Transparent popup menu with a small empty border. The rounded white panel and its shadow come
 * from the NPopupBorder that NPopupFactory puts around every popup.
 */
public class NazcaPopupMenuUI extends BasicPopupMenuUI {

    public static ComponentUI createUI(JComponent c) {
        return new NazcaPopupMenuUI();
    }

    @Override
    public void installDefaults() {
        super.installDefaults();
        popupMenu.setOpaque(false);
        int gap = NazcaLAFTool.calScaleInteger(2);
        popupMenu.setBorder(new BorderUIResource.EmptyBorderUIResource(gap, 0, gap, 0));
    }
}
