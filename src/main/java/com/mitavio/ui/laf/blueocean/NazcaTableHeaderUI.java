package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.border.NazcaTableHeaderBorder;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * Table header UI: NazcaTableHeaderCellRenderer for the cells (sort icons, smaller text) and a
 * NazcaTableHeaderBorder with only a bottom line, so the line also runs under the empty area
 * right of the last column.
 */
public class NazcaTableHeaderUI extends BasicTableHeaderUI {

    public static ComponentUI createUI(JComponent c) {
        return new NazcaTableHeaderUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        header.setDefaultRenderer(new NazcaTableHeaderCellRenderer());
        header.setBorder(new NazcaTableHeaderBorder(new Insets(0, 0, 1, 0)));
    }
}
