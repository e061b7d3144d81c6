package com.mitavio.ui.laf.blueocean;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree UI whose default renderer is NazcaTreeCellRenderer (SVG folder and file icons). Rows take
 * the height of their renderer, so the scaled font and icons fit.
 */
public class NazcaTreeUI extends BasicTreeUI {

    public static ComponentUI createUI(JComponent c) {
        return new NazcaTreeUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        tree.setRowHeight(0);
    }

    @Override
    protected TreeCellRenderer createDefaultCellRenderer() {
        return new NazcaTreeCellRenderer();
    }
}
