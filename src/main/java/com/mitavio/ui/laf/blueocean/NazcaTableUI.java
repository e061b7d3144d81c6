package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NCellRendererPane;

import java.util.Date;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Table UI that renders objects, numbers and dates with NazcaTableDefaultCellRenderer (striped,
 * rounded selection) and sets the row height to that renderer's height for the table font.
 */
public class NazcaTableUI extends BasicTableUI {

    public static ComponentUI createUI(JComponent c) {
        return new NazcaTableUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        table.remove(rendererPane);
        rendererPane = new NCellRendererPane();
        table.add(rendererPane);

        table.setDefaultRenderer(Object.class, new NazcaTableDefaultCellRenderer<Object>());
        table.setDefaultRenderer(Number.class, new NazcaTableDefaultCellRenderer<Number>());
        table.setDefaultRenderer(Date.class, new NazcaTableDefaultCellRenderer<Date>());

        // An empty renderer measures one line of sample text plus its insets.
        NazcaTableDefaultCellRenderer<Object> sample = new NazcaTableDefaultCellRenderer<>();
        sample.setFont(table.getFont());
        table.setRowHeight(sample.getPreferredSize().height);
        table.setShowVerticalLines(false);
    }
}
