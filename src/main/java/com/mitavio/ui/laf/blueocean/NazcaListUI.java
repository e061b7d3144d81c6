/*
 * Plugs the themed renderer pane and the default cell renderer into the basic list UI; installUI
 * swaps out the pane the superclass added and replaces any renderer the list already had.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NCellRendererPane;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

public class NazcaListUI extends BasicListUI {

    public static ComponentUI createUI(JComponent c) {
        return new NazcaListUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        list.remove(rendererPane);
        rendererPane = new NCellRendererPane();
        list.add(rendererPane);
        list.setCellRenderer(new NazcaListDefaultCellRenderer<Object>());
    }

}
